/*
 * Shows a single location on a Google map inside a child SupportMapFragment, with a translated
 * title and the address text under it. The arguments carry a request key and a MapUiModel; the
 * model goes into MapViewModel, which onMapReady reads to place an optional marker and pin the
 * camera. Closing the screen sends an empty result bundle under the request key.
 */
package map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Context
import androidx.fragment.app.viewModels
import app.binding.MapFragmentBinding
import app.codes.FieldCode
import app.root.AppContainer
import app.map2.MapUIModel as MapUiModel
import app.navigation.BaseScreenFragment
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.mbdiffusion.truckscorner.R
import androidx.core.os.bundleOf
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.MarkerOptions

class MapFragment : BaseScreenFragment(), OnMapReadyCallback {

    /**
     * Read on first use; a fragment built without newInstance has no key and throws here.
     */
    private val requestKey: String by lazy {
        arguments?.getString(ARG_REQUEST_KEY)
            ?: throw IllegalArgumentException("Required value was null.")
    }

    /**
     * The factory pulls the MapUiModel out of the arguments, so a missing model throws when
     * viewModel is first read.
     */
    private val viewModel: MapViewModel by viewModels {
        MapViewModel.Factory(
            uiModel = arguments?.getParcelable<MapUiModel>(ARG_UI_MODEL)
                ?: throw IllegalArgumentException("Required value was null."),
            owner = this
        )
    }

    private var _binding: MapFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private lateinit var mapFragment: SupportMapFragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * The map fragment is only created while attached to an activity; getMapAsync registers this
     * fragment, so onMapReady runs once the map is loaded, and replace puts the map into the
     * R.id.map container.
     */
    private fun initViews() {
        if (activity != null) {
            mapFragment = SupportMapFragment()
            mapFragment.getMapAsync(this)
            childFragmentManager.beginTransaction().apply {
                replace(R.id.map, mapFragment)
                commit()
            }
        }

        binding.addressTitle.text =
            AppContainer.component().translationRepository().get(key = FieldCode.Code4390.key)
        // A null address shows as an empty line.
        binding.addressInfo.text = viewModel.address ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = MapFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment itself stays
        // alive.
        _binding = null
    }

    override fun getToolbarTitle(context: Context): String {
        return AppContainer.component().translationRepository().get(
            key = FieldCode.Code69932.key,
        )
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Nothing is placed unless both coordinates exist. The bounds collapse to the single
        // point, so the camera centers on it at zoom 15 and its target cannot leave it; for 45.0,
        // 5.0 the center is 45.0, 5.0.
        if (viewModel.latitude != null && viewModel.longitude != null) {
            val geopoint = LatLng(viewModel.latitude!!, viewModel.longitude!!)
            val latLngBounds = LatLngBounds(geopoint, geopoint)

            // The marker appears only when showPin was true.
            if (viewModel.isEnabled && googleMap != null) {
                googleMap.addMarker(
                    MarkerOptions().position(geopoint)
                )
            }

            googleMap?.moveCamera(CameraUpdateFactory.newLatLng(geopoint))
            googleMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(latLngBounds.center, 15f)
            )
            googleMap?.setLatLngBoundsForCameraTarget(latLngBounds)
        }
    }

    /**
     * The bundle carries no data; the request key is what identifies the result.
     */
    override fun onCloseClicked() {
        sendResultUp(
            requestKey = requestKey,
            result = bundleOf()
        )
    }

    companion object {
        fun newInstance(
            latitude: Double?,
            longitude: Double?,
            address: String?,
            showPin: Boolean?,
            requestKey: String,
        ): MapFragment {
            // Both values go into the arguments, so they come back when the fragment is recreated.
            return MapFragment().apply {
                arguments = bundleOf(
                    ARG_REQUEST_KEY to requestKey,
                    ARG_UI_MODEL to MapUiModel(
                        latitude = latitude,
                        longitude = longitude,
                        addressDescription = address,
                        showPin = showPin
                    )
                )
            }
        }

        /**
         * The dealer details' form: the address shown under the map is addressText, and
         * needResultHandling (the caller listens for the close result) takes the pin's place.
         */
        fun newInstance(
            latitude: Double?,
            longitude: Double?,
            addressText: String?,
            needResultHandling: Boolean,
            requestKey: String,
        ): MapFragment = newInstance(latitude, longitude, addressText, needResultHandling as Boolean?, requestKey)
    }

}

/**
 * Argument keys shared by newInstance and the lazy readers above.
 */
private const val ARG_REQUEST_KEY = "MapFragment_REQUEST_KEY"
private const val ARG_UI_MODEL = "MapFragment_UI_MODEL_KEY"
