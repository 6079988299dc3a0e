/*
 * Backs the vendor list screen. It keeps a name-sorted copy of the repository's vendors, reads
 * theme values once at construction, and builds localized labels through textProvider. Choices
 * live in four sets of selectionState, enabled and disabled for consent and for legitimate
 * interest. The toggle handlers write those sets and dispatch a ConsentAction through
 * actionDispatcher, while getVendorConsentState, isAllVendorsSelected and isNoneSelected read them
 * back using the codes 0 enabled, 1 undecided, 2 disabled. LiveData fields carry the selected
 * vendor and its states to observers, and the setValue-based setters must run on the main thread.
 */
package app.consent.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.consent2.AppConfiguration;
import app.consent2.ConfigManager;

import app.consent.DataProcessing;
import app.consent.DeviceStorageDisclosures;

import exceptions.DidomiException;

import events.AllVendorsDisagreedEvent;
import app.bus.ConsentAction;
import events.ContextHelper;
import app.bus.EventsRepository;
import events.Localizer;
import events.VendorAgreedEvent;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.k2_2;
import io.didomi.sdk.Vendor;
import io.didomi.sdk.n0_2;
import io.didomi.sdk.Purpose;
import io.didomi.sdk.VendorRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.time.LanguagesHelper;
import app.time.ResourcesHelper;
import app.time.TextCase;
import app.time.TimeFormat;

import app.support.AppNameViewBinderKt;
import app.support.TextListFormatterKt;
import app.support.UserChoicesInfoProvider;

import theme.DrawableStyles;

/**
 * Holds the selection state and the texts of the vendor list screen.
 */
public class VendorListViewModel extends ViewModel {

    /**
     * Source of the enabled and disabled vendor sets, for consent and for legitimate interest,
     * that every selection method here reads or writes.
     */
    protected UserChoicesInfoProvider selectionState = UserChoicesInfoProvider.Companion.getInstance();
    protected MutableLiveData<Vendor> selectedVendorsLive = new MutableLiveData<>();
    /**
     * True only while syncVendorState pushes its two states; setValue notifies observers
     * synchronously, so an observer can read isChangingSelection to tell those updates from user
     * input.
     */
    private boolean changingSelection = false;
    /**
     * Memoized result of anyVendorConsentable; null until hasConsentableVendors first runs, and
     * never reset afterwards.
     */
    private Boolean allConsentCache;
    /**
     * Consent state of the synced vendor: 0 enabled, 1 undecided, 2 disabled.
     */
    private MutableLiveData<Integer> partialStateLive = new MutableLiveData<>();
    /**
     * Legitimate-interest state of the synced vendor; syncVendorState only ever stores 0 or 2
     * here.
     */
    private MutableLiveData<Integer> additionalStateLive = new MutableLiveData<>();
    /**
     * Set from vendor.t() on selection and posted TRUE by notifyVendorChanged; it may hold null,
     * which isAllVendorsEnabled reads as false.
     */
    private MutableLiveData<Boolean> allConsentLive = new MutableLiveData<>();
    protected ConfigManager sdkConfig;
    private EventsRepository actionDispatcher;
    /**
     * Sorted copy built in the constructor and never reassigned here.
     */
    private List<Vendor> vendors;
    protected VendorRepository vendorRepository;
    protected LanguagesHelper textProvider;
    private ResourcesHelper themeSource;
    /**
     * Holds DrawableStyles.getPrimaryColor, which getCornerRadiusValue returns.
     */
    private int vendorCount;
    private GradientDrawable background;
    private int accentColor;
    /**
     * Holds DrawableStyles.getBorderWidth, which getCornerRadius returns.
     */
    private int borderWidth;
    private boolean headerVisible;
    /**
     * Read once at construction, unlike isTcfEnabled, which rereads config on every call.
     */
    private boolean iabEnabled;

    public VendorListViewModel(ConfigManager sdkConfig,
                               EventsRepository actionDispatcher,
                               VendorRepository vendorRepository,
                               LanguagesHelper textProvider,
                               ResourcesHelper themeSource) {
        this.sdkConfig = sdkConfig;
        this.vendorRepository = vendorRepository;
        this.actionDispatcher = actionDispatcher;
        this.textProvider = textProvider;
        this.themeSource = themeSource;

        // Copying into a new ArrayList means the sort below reorders this list, not the collection
        // vendorRepository.o() returned.
        vendors = new ArrayList<>(this.vendorRepository.o());
        Collections.sort(vendors, (vendor, v1) -> compareVendorNames(vendor, v1));

        // Theme values and the IAB flag are captured once, so their getters do not see config
        // changes made after construction.
        applyTheme(sdkConfig.getConfig().getTheme());
        iabEnabled = sdkConfig.getConfig().getApp().getVendors().getIab().isEnabled();
    }

    /**
     * Case-insensitive order on l(), so for example "acme" sorts before "Beta".
     */
    private static int compareVendorNames(Vendor vendor, Vendor vendor1) {
        return vendor.l().compareToIgnoreCase(vendor1.l());
    }

    /**
     * Reached through scheduleVendorUpdate. postValue, unlike setValue, may be called from any
     * thread, and it stores TRUE whatever loadVendor did.
     */
    private void notifyVendorChanged(Vendor selected) {
        sdkConfig.loadVendor(selected);
        allConsentLive.postValue(Boolean.TRUE);
    }

    private void applyTheme(AppConfiguration.Theme theme) {
        this.vendorCount = DrawableStyles.getPrimaryColor(theme);
        this.background = DrawableStyles.getBackground(themeSource, theme);
        this.accentColor = DrawableStyles.getAccentColor(theme);
        this.borderWidth = DrawableStyles.getBorderWidth(theme);
        this.headerVisible = DrawableStyles.isHeaderVisible(theme);
    }

    /**
     * An empty list gives false. When isTcfEnabled is false, hasConsentPurposes holds for every
     * vendor, so any non-empty list gives true.
     */
    private boolean anyVendorConsentable() {
        for (Vendor vendor : vendors) {
            if (hasAnyPurpose(vendor)) return true;
        }
        return false;
    }

    public String getAdditionalDataProcessingLabel() {
        return textProvider.getTranslation("additional_data_processing");
    }

    /**
     * Reread from config on each call; hasConsentPurposes and hasLegitimateInterestPurposes both
     * depend on it.
     */
    public boolean isTcfEnabled() {
        return sdkConfig.getConfig().getApp().getVendors().getIab().isVersionEnabled(2);
    }

    public List<Vendor> getVendors() {
        return vendors;
    }

    /**
     * Get the all partner text localized
     */
    public String getAllPartnersLabel() {
        // With 12 vendors this yields the all_partners text followed by " (12)".
        return textProvider.getTranslation("all_partners") + " (" + vendors.size() + ")";
    }

    /**
     * Dispatches an action
     */
    public void dispatchAction(ConsentAction action) {
        actionDispatcher.triggerEvent(action);
    }

    public String getPurposesLabel() {
        return AppNameViewBinderKt.resolveAppName(sdkConfig, textProvider);
    }

    /**
     * Calls resetConsentVendor; onConsentToggled and onVendorStateChanged use it for state 1.
     */
    public void addVendorToAdditional(Vendor vendor) {
        selectionState.resetConsentVendor(vendor);
    }

    /**
     * Returns null when none of the vendor's purpose ids resolve, otherwise a pair of label and
     * formatted purpose names; callers must check for null.
     */
    public String[] getConsentPurposeDetails(Vendor vendor) {
        List<Purpose> purposeList = getConsentPurposes(vendor);
        if (purposeList.size() == 0) {
            return null;
        }
        return new String[]{getConsentLabel(), TextListFormatterKt.formatProcessingNames(textProvider, purposeList)};
    }

    /**
     * Mode 0 enables and mode 2 disables consent. Any other mode leaves consent undecided but
     * still disables legitimate interest, because that branch has only enabled or else.
     */
    public void applyBulkSelection(int mode) {
        // All four sets are cleared first, so no vendor keeps an earlier choice or sits in both an
        // enabled and a disabled set.
        selectionState.getDisabledConsentVendors().clear();
        selectionState.getEnabledConsentVendors().clear();
        selectionState.getDisabledLegIntVendors().clear();
        selectionState.getEnabledLegIntVendors().clear();

        for (Vendor v: vendors) {
            if (hasConsentPurposes(v)) {
                if (mode == 0) {
                    selectionState.getEnabledConsentVendors().add(v);
                } else if (mode == 2) {
                    selectionState.getDisabledConsentVendors().add(v);
                }
            }
            // Example: with mode 1, a vendor with both purpose kinds ends in no consent set and in
            // the disabled legitimate-interest set, so getVendorConsentState then returns 1.
            if (hasLegitimateInterestPurposes(v)) {
                if (mode == 0) {
                    selectionState.getEnabledLegIntVendors().add(v);
                } else {
                    selectionState.getDisabledLegIntVendors().add(v);
                }
            }
        }
    }

    public String getConsentLabel() {
        return textProvider.getTranslation("data_processing_based_consent");
    }

    protected List<Purpose> getConsentPurposes(Vendor vendor) {
        List<Purpose> purposeList = new ArrayList<>();
        // Ids with no matching Purpose are dropped; result order follows getPurposeIds.
        for (String purposeId: vendor.getPurposeIds()) {
            Purpose purpose = findPurpose(purposeId);
            if (purpose != null) {
                purposeList.add(purpose);
            }
        }
        return purposeList;
    }

    /**
     * Returns null when c() is null and s() is false. For a c() of 3600, the formatted duration
     * fills {humanizedStorageDuration} and a period is appended, and the other_means_of_storage
     * text is joined with a space when s() is true.
     */
    public String getStorageDescription(Vendor vendor) {
        Map<String, String> textUtilMap = new HashMap<>();
        textUtilMap.put("{vendorName}", vendor.l());
        Long secondsInStorageDuration = vendor.c();

        String storageTypeAdditionalText = null;

        if (vendor.s()) {
            storageTypeAdditionalText = textProvider.getOptionalTranslation("other_means_of_storage");
        }

        // Without c() only the optional extra text is returned, and that text may be null.
        if (secondsInStorageDuration == null) {
            return storageTypeAdditionalText;
        }

        String summaryStoragePurposeText;
        // Zero or negative values take the browsing-session wording, which gets no trailing
        // period.
        if (secondsInStorageDuration > 0) {
            String durationText = TimeFormat.formatSeconds(textProvider, secondsInStorageDuration);
            textUtilMap.put("{humanizedStorageDuration}", durationText);
            summaryStoragePurposeText = textProvider.getTranslationWithMacros("vendor_storage_duration", TextCase.NONE, textUtilMap) + ".";
        } else {
            summaryStoragePurposeText = textProvider.getTranslationWithMacros("browsing_session_storage_duration", TextCase.NONE, textUtilMap);
        }

        if (storageTypeAdditionalText != null) {
            return String.format("%s %s", summaryStoragePurposeText, storageTypeAdditionalText);
        }

        return summaryStoragePurposeText;
    }

    /**
     * Get the device storage label localized
     */
    public String getDeviceStorageLabel() {
        return textProvider.getTranslation("device_storage");
    }

    public String getVendorPurposes(Vendor vendor) {
        // Formats the names in whatever Purpose set vendorRepository.q gives for this vendor.
        Set<Purpose> purposeSet = vendorRepository.q(vendor);
        return TextListFormatterKt.formatProcessingNames(textProvider, purposeSet);
    }

    /**
     * Get the required data processing label localized
     */
    public String getRequiredLabel() {
        return textProvider.getTranslation("required_data_processing");
    }

    /**
     * Get the background drawable for customized ui
     */
    public GradientDrawable getBackground() {
        return background;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public boolean isHeaderVisible() {
        return headerVisible;
    }

    protected List<Purpose> getLegitimateInterestPurposes(Vendor vendor) {
        List<Purpose> purposeList = new ArrayList<>();
        for (String purposeId: vendor.getLegIntPurposeIds()) {
            Purpose purpose = findPurpose(purposeId);
            if (purpose != null) {
                purposeList.add(purpose);
            }
        }
        return purposeList;
    }

    /**
     * Same null-or-pair contract as getConsentPurposeDetails, built from the legitimate-interest
     * ids.
     */
    public String[] getLegitimateInterestDetails(Vendor vendor) {
        List<Purpose> purposeList = getLegitimateInterestPurposes(vendor);
        if (purposeList.size() == 0) {
            return null;
        }
        return new String[]{getLegitimateInterestLabel(), TextListFormatterKt.formatProcessingNames(textProvider, purposeList)};
    }

    public String getLegitimateInterestLabel() {
        return textProvider.getTranslation("data_processing_based_legitimate_interest");
    }

    public int getCornerRadius() {
        return borderWidth;
    }

    /**
     * The IAB key and the {IABPolicyUrl} macro apply only when both u() and the cached iabEnabled
     * flag are true; {name} and {policyUrl} are always filled from l() and o().
     */
    public String getVendorDisclaimer(Vendor vendor) {
        boolean isIab = vendor.u() && this.iabEnabled;
        String disclaimer = isIab ? "iab_vendor_disclaimer" : "non_iab_vendor_disclaimer";
        Map<String, String> textUtilMap = new HashMap<>();
        textUtilMap.put("{name}", vendor.l());
        textUtilMap.put("{policyUrl}", vendor.o());
        if (isIab) {
            textUtilMap.put("{IABPolicyUrl}", "https://iabeurope.eu/transparency-consent-framework/");
        }

        return textProvider.getTranslationWithLinks(disclaimer, TextCase.NONE, textUtilMap);
    }

    /**
     * May return null; getConsentPurposes and getLegitimateInterestPurposes filter those results
     * out.
     */
    protected Purpose findPurpose(String purposeId) {
        return vendorRepository.t(purposeId);
    }

    public String getSaveButtonLabel() {
        return textProvider.getTranslation("save_11a80ec3");
    }

    public MutableLiveData<Vendor> getSelectedVendorsLiveData() {
        return selectedVendorsLive;
    }

    public MutableLiveData<Integer> getPartialStateLiveData() {
        return partialStateLive;
    }

    public MutableLiveData<Boolean> getAllConsentLiveData() {
        return allConsentLive;
    }

    public MutableLiveData<Integer> getAdditionalStateLiveData() {
        return additionalStateLive;
    }

    /**
     * Get the data processing about label localized
     */
    public Spanned getDataProcessingHtml() {
        // The configured consent text is translated first, then parsed as HTML into a Spanned.
        return Html.fromHtml(textProvider.translateContent(sdkConfig.getConfig().getPreferences().getContent().getConsentText()));
    }

    /**
     * Get the legitimate interest about label localized
     */
    public Spanned getLegitimateInterestHtml() {
        return Html.fromHtml(textProvider.translateContent(sdkConfig.getConfig().getPreferences().getContent().getLegitimateInterestText()));
    }

    public int getCornerRadiusValue() {
        return vendorCount;
    }

    public String getSelectPartnersLabel() {
        return textProvider.getTranslation("select_partners");
    }

    /**
     * Example: for an IAB vendor whose l() is "Acme" (length 4), toAdd covers index 4, the space,
     * and toAdd1 covers index 5 to the end, which is the k2_2.a resource text. Otherwise both
     * bitmaps are unused and the plain l() value is returned.
     */
    public CharSequence buildVendorNameSpan(Context context, Vendor vendor, Bitmap toAdd, Bitmap toAdd1) {
        String name = vendor.l();
        boolean isIab = vendor.u() && this.iabEnabled;
        if (isIab) {
            SpannableString spannableString = new SpannableString(name + " " + context.getResources().getString(k2_2.a));
            spannableString.setSpan(new ImageSpan(context, toAdd), name.length(), name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ImageSpan(context, toAdd1), name.length() + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        } else {
            return name;
        }
    }

    /**
     * User consent state for the selected vendor: 0 enabled, 1 undecided, 2 disabled
     */
    public int getVendorConsentState(Vendor vendor) {
        // Returns 2 when consent is disabled or absent and legitimate interest is not enabled with
        // purposes. Otherwise it returns 1 if either applicable basis is not yet enabled, else 0.
        if ((!selectionState.getDisabledConsentVendors().contains(vendor) && hasConsentPurposes(vendor))
                || (selectionState.getEnabledLegIntVendors().contains(vendor) && hasLegitimateInterestPurposes(vendor))) {
            // Example: a vendor with consent enabled and legitimate interest disabled passes the
            // first test through consent, then matches here through legitimate interest, giving 1.
            if ((!selectionState.getEnabledConsentVendors().contains(vendor) && hasConsentPurposes(vendor))
                    || !selectionState.getEnabledLegIntVendors().contains(vendor) && hasLegitimateInterestPurposes(vendor)) {
                return 1;
            } else {
                return 0;
            }
        }
        return 2;
    }

    /**
     * Responds to toggling vendor buttons
     */
    public void onConsentToggled(Vendor vendor, int state) {
        // State 1 only resets the choice and dispatches nothing; unknown states are ignored.
        ConsentAction consentAction;
        switch (state) {
            case 0:
                addConsentVendor(vendor);
                consentAction = new VendorAgreedEvent(vendor.j());
                break;
            case 1:
                addVendorToAdditional(vendor);
                return;
            case 2:
                addAdditionalVendor(vendor);
                consentAction = new ContextHelper(vendor.j());
                break;
            default:
                return;
        }
        dispatchAction(consentAction);
    }

    /**
     * Only states 0 and 2 act, because legitimate interest has no undecided state here, matching
     * syncVendorState.
     */
    public void onLegitimateInterestToggled(Vendor vendor, int state) {
        ConsentAction cmd;
        switch (state) {
            case 0:
                addLegitimateInterestVendor(vendor);
                cmd = new VendorAgreedEvent(vendor.j());
                break;
            case 2:
                addLegalBasisVendor(vendor);
                cmd = new ContextHelper(vendor.j());
                break;
            default:
                return;
        }
        dispatchAction(cmd);
    }

    /**
     * Check if all consent for the vendor are enabled
     */
    public boolean isAllVendorsEnabled() {
        // A null value, whether unset or from vendor.t(), counts as false.
        Boolean allConsent = allConsentLive.getValue();
        return allConsent != null && allConsent;
    }

    public void syncVendorState(Vendor vendor) {
        // setValue requires the main thread, so this method does too; the flag stays up across
        // both synchronous observer dispatches.
        changingSelection = true;

        // A vendor in neither legitimate-interest set maps to 2, not to an undecided value.
        int additionalState = selectionState.getEnabledLegIntVendors().contains(vendor) ? 0 : 2;
        setAdditionalState(additionalState);

        int partialState;
        // Consent keeps three states: a vendor in neither set is undecided (1).
        if (selectionState.getEnabledConsentVendors().contains(vendor)) {
            partialState = 0;
        } else if (selectionState.getDisabledConsentVendors().contains(vendor)) {
            partialState = 2;
        } else {
            partialState = 1;
        }
        setPartialState(partialState);

        changingSelection = false;
    }

    public boolean isChangingSelection() {
        return changingSelection;
    }

    public void scheduleVendorUpdate(Vendor vendor) {
        // Defers notifyVendorChanged through n0_2.b().a; notifyVendorChanged posts its value
        // rather than setting it.
        n0_2.b().a(() -> notifyVendorChanged(vendor));
    }

    /**
     * 0 dispatches a Localizer action and 2 an AllVendorsDisagreedEvent. Any other value
     * dispatches nothing, but the UI vendor-changed event fires in every case.
     */
    public void onBulkConsentChange(int newState) {
        ConsentAction action;
        if (newState == 0) {
            action = new Localizer();
            dispatchAction(action);
        } else if (newState == 2) {
            action = new AllVendorsDisagreedEvent();
            dispatchAction(action);
        }
        notifyUiVendorChanged();
    }

    public void onVendorStateChanged(Vendor vendor, int newState) {
        ConsentAction action;
        switch (newState) {
            // In cases 0 and 2, each basis is updated only where the vendor has purposes for it,
            // yet the event is dispatched even when it has neither kind.
            case 0:
                if (hasConsentPurposes(vendor)) {
                    addConsentVendor(vendor);
                }
                if (hasLegitimateInterestPurposes(vendor)) {
                    addLegitimateInterestVendor(vendor);
                }
                action = new VendorAgreedEvent(vendor.j());
                break;
            // State 1 resets consent and disables legitimate interest. An event, a ContextHelper,
            // is dispatched only for a vendor with legitimate-interest purposes and no consent
            // purposes.
            case 1:
                boolean hasConsent = hasConsentPurposes(vendor);
                if (hasConsent) {
                    addVendorToAdditional(vendor);
                }
                if (hasLegitimateInterestPurposes(vendor)) {
                    addLegalBasisVendor(vendor);
                    if (!hasConsent) {
                        action = new ContextHelper(vendor.j());
                        // This break leaves the switch and reaches dispatchAction; a vendor with
                        // both purpose kinds instead falls to the return below, and nothing is
                        // dispatched.
                        break;
                    }
                }
                return;
            case 2:
                if (hasConsentPurposes(vendor)) {
                    addAdditionalVendor(vendor);
                }
                if (hasLegitimateInterestPurposes(vendor)) {
                    addLegalBasisVendor(vendor);
                }
                action = new ContextHelper(vendor.j());
                break;
            default:
                return;
        }
        dispatchAction(action);
    }

    public void notifyUiVendorChanged() {
        // A DidomiException from the Didomi.v().q() chain is printed and swallowed, so callers
        // such as onBulkConsentChange still return normally.
        try {
            Didomi.v().q().triggerUIActionVendorChangedEvent();
        } catch (DidomiException e) {
            e.printStackTrace();
        }
    }

    public void setVendorSelected(Vendor vendor) {
        // Both calls use setValue and so need the main thread; observers see the selected vendor
        // before allConsentLive changes.
        selectedVendorsLive.setValue(vendor);
        Boolean allConsent = vendor.t();
        allConsentLive.setValue(allConsent);
    }

    public void setPartialState(Integer partialState) {
        partialStateLive.setValue(partialState);
    }

    public void setAdditionalState(Integer additionalState) {
        additionalStateLive.setValue(additionalState);
    }

    public boolean hasStorageInfo(Vendor vendor) {
        // False exactly in the case where getStorageDescription always returns null: c() null and
        // s() false.
        return vendor.c() != null || vendor.s();
    }

    public boolean hasVendorDescription(Vendor vendor) {
        DeviceStorageDisclosures deviceStorageDisclosures = vendor.e();
        // False for a null e(), a null disclosure list or an empty one.
        return !(deviceStorageDisclosures == null || deviceStorageDisclosures.getDisclosures() == null || deviceStorageDisclosures.getDisclosures().isEmpty());
    }

    /**
     * Vendors with neither purpose kind are skipped, and an empty list returns true; an undecided
     * consent counts as not selected.
     */
    public boolean isAllVendorsSelected() {
        for (Vendor vendor : vendors) {
            if ((hasConsentPurposes(vendor) && !selectionState.getEnabledConsentVendors().contains(vendor))
                    || hasLegitimateInterestPurposes(vendor) && !selectionState.getEnabledLegIntVendors().contains(vendor)) {
                return false;
            }
        }
        return true;
    }

    public boolean hasConsentableVendors() {
        // Computed once, so later changes to the TCF setting in config are not reflected.
        if (allConsentCache == null) {
            allConsentCache = anyVendorConsentable();
        }
        return allConsentCache;
    }

    /**
     * A consent vendor counts as unselected only when explicitly disabled, so an undecided one
     * makes this return false; an empty list returns true.
     */
    public boolean isNoneSelected() {
        for (Vendor vendor : vendors) {
            if ((hasConsentPurposes(vendor) && !selectionState.getDisabledConsentVendors().contains(vendor)) || hasLegitimateInterestPurposes(vendor) && selectionState.getEnabledLegIntVendors().contains(vendor)) {
                return false;
            }
        }
        return true;
    }

    public boolean hasConsentPurposes(Vendor vendor) {
        // With TCF v2 off, every vendor counts whatever its ids. With it on, raw ids are checked,
        // not resolved purposes, so getConsentPurposeDetails can still return null for a vendor
        // that passes here.
        return !isTcfEnabled() || !vendor.getPurposeIds().isEmpty();
    }

    public void addConsentVendor(Vendor vendor) {
        selectionState.enableConsentVendor(vendor);
    }

    public boolean hasLegitimateInterestPurposes(Vendor vendor) {
        // Always false when TCF v2 is off, so every legitimate-interest branch in this class is
        // then skipped.
        return isTcfEnabled() && !vendor.getLegIntPurposeIds().isEmpty();
    }

    public void addLegitimateInterestVendor(Vendor vendor) {
        selectionState.enableLegIntVendor(vendor);
    }

    public boolean hasAnyPurpose(Vendor vendor) {
        return hasConsentPurposes(vendor) || hasLegitimateInterestPurposes(vendor);
    }

    /**
     * Calls disableConsentVendor; this is the state-2 consent path of the toggle handlers.
     */
    public void addAdditionalVendor(Vendor vendor) {
        selectionState.disableConsentVendor(vendor);
    }

    public boolean isGdprApplies() {
        return sdkConfig.getConfig().getApp().appliesGdpr();
    }

    /**
     * Calls disableLegIntVendor; used for states 1 and 2 of onVendorStateChanged and state 2 of
     * onLegitimateInterestToggled.
     */
    public void addLegalBasisVendor(Vendor vendor) {
        selectionState.disableLegIntVendor(vendor);
    }

    public boolean hasCookieDisclosures(Vendor vendor) {
        // Needs both shouldShowDataProcessing and a non-empty vendorRepository.x set;
        // getCookieDisclosureLabel formats that same set.
        return sdkConfig.shouldShowDataProcessing() && vendorRepository.x(vendor).size() > 0;
    }

    public String getCookieDisclosureLabel(Vendor vendor) {
        Set<DataProcessing> dataProcessingSet = vendorRepository.x(vendor);
        return TextListFormatterKt.formatProcessingNames(textProvider, dataProcessingSet);
    }

    public boolean hasVendorIllustrations(Vendor vendor) {
        return !vendor.f().isEmpty();
    }
}
