/*
 * Builds view models whose constructors need dependencies, which plain no-argument instantiation
 * cannot supply. Each static for... method fixes a target class and packs its dependencies into an
 * array in a set order. create later unpacks that array by position and casts each slot back to
 * its expected type. The get methods hand the factory to a ViewModelProvider bound to a fragment's
 * or activity's store, so the provider decides whether create runs at all or a stored instance
 * comes back.
 */
package theme;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.about.AboutViewModel;
import app.about.BaseViewModel;
import app.consent.ui2.ConsentViewModel;
import app.consent.ui2.StorageDisclosureViewModel;
import app.consent.ui2.VendorDisclosureViewModel;
import app.consent.ui2.VendorListViewModel;
import app.consent2.ConfigManager;
import app.sync.SyncViewModel;
import app.time.LanguagesHelper;
import app.time.ResourcesHelper;
import consent.purposes.AdditionalDataPurposesViewModel;
import consent.purposes.PurposesBaseViewModel;
import consent.ui.UiStateRepository;

import app.bus.EventsRepository;

import io.didomi.sdk.ConsentRepository;
import io.didomi.sdk.VendorRepository;
import io.didomi.sdk.ContextHelper;

import storage.PreferencesStorage;

public class ViewModelFactory<ModelType extends ViewModel> extends ViewModelProvider.NewInstanceFactory {
    /**
     * The class requested by get. create itself branches on the class the provider passes in,
     * which is this same class when the call comes through get.
     */
    private final Class<ModelType> modelClass;

    /**
     * Dependencies in the exact order create reads them. Slot i must hold the type that create
     * casts slot i to, or a ClassCastException is thrown when the model is first built.
     */
    private final Object[] args;

    /**
     * Private so that instances come only from the static methods, each of which pairs a class
     * with a matching argument layout.
     */
    private ViewModelFactory(Class<ModelType> modelClass, Object... args) {
        super();
        this.modelClass = modelClass;
        this.args = args;
    }

    /**
     * The slots are config manager at 0, events at 1, languages at 2 and resources at 3, matching
     * the BaseViewModel branch of create.
     */
    public static ViewModelFactory<BaseViewModel> forConsentModel(
            ConfigManager configManager,
            EventsRepository eventsRepository,
            LanguagesHelper languagesHelper,
            ResourcesHelper resourcesHelper) {
        return new ViewModelFactory<>(BaseViewModel.class, configManager, eventsRepository, languagesHelper, resourcesHelper);
    }

    public static ViewModelFactory<PurposesBaseViewModel> forDetailsModel(
            ConfigManager configManager,
            EventsRepository eventsRepository,
            LanguagesHelper languagesHelper) {
        return new ViewModelFactory<>(PurposesBaseViewModel.class, configManager, eventsRepository, languagesHelper);
    }

    /**
     * Slot 1 here is a VendorRepository rather than the events repository, as the
     * VendorDisclosureViewModel branch expects.
     */
    public static ViewModelFactory<VendorDisclosureViewModel> forVendorModel(
            ConfigManager configManager,
            VendorRepository vendorRepository,
            LanguagesHelper languagesHelper,
            ResourcesHelper resourcesHelper) {
        return new ViewModelFactory<>(VendorDisclosureViewModel.class, configManager, vendorRepository, languagesHelper, resourcesHelper);
    }

    /**
     * Adds the UI state repository as slot 4, which only the AboutViewModel branch reads.
     */
    public static ViewModelFactory<AboutViewModel> forPurposeModel(
            ConfigManager configManager,
            EventsRepository eventsRepository,
            LanguagesHelper languagesHelper,
            ResourcesHelper resourcesHelper,
            UiStateRepository uiStateRepository) {
        return new ViewModelFactory<>(AboutViewModel.class, configManager, eventsRepository, languagesHelper, resourcesHelper, uiStateRepository);
    }

    public static ViewModelFactory<AdditionalDataPurposesViewModel> forTopicModel(
            ConfigManager configManager,
            EventsRepository eventsRepository,
            LanguagesHelper languagesHelper) {
        return new ViewModelFactory<>(AdditionalDataPurposesViewModel.class, configManager, eventsRepository, languagesHelper);
    }

    public static ViewModelFactory<StorageDisclosureViewModel> forNoticeModel(
            ConfigManager configManager,
            VendorRepository vendorRepository,
            LanguagesHelper languagesHelper,
            ResourcesHelper resourcesHelper) {
        return new ViewModelFactory<>(StorageDisclosureViewModel.class, configManager, vendorRepository, languagesHelper, resourcesHelper);
    }

    public static ViewModelFactory<ConsentViewModel> forHomeModel(ConfigManager configManager,
                                                                  EventsRepository eventsRepository,
                                                                  VendorRepository vendorRepository,
                                                                  LanguagesHelper languagesHelper,
                                                                  ResourcesHelper resourcesHelper,
                                                                  ConsentRepository consentRepository,
                                                                  ContextHelper contextHelper) {
        return new ViewModelFactory<>(ConsentViewModel.class, configManager, eventsRepository,
                vendorRepository, languagesHelper,resourcesHelper, consentRepository,
                contextHelper);
    }

    /**
     * The slot order differs from the other methods: the consent repository and context helper
     * come before the languages helper, matching the SyncViewModel branch.
     */
    public static ViewModelFactory<SyncViewModel> forSyncModel(ConfigManager configurationManager,
                                                               ConsentRepository consentRepository,
                                                               ContextHelper contextHelper,
                                                               LanguagesHelper languagesHelper,
                                                               PreferencesStorage storage) {
        return new ViewModelFactory<>(SyncViewModel.class, configurationManager, consentRepository,
                contextHelper, languagesHelper, storage);
    }

    public static ViewModelFactory<VendorListViewModel> forSettingsModel(ConfigManager configManager,
                                                                         EventsRepository eventsRepository,
                                                                         VendorRepository vendorRepository,
                                                                         LanguagesHelper languagesHelper,
                                                                         ResourcesHelper resourcesHelper) {
        return new ViewModelFactory<>(VendorListViewModel.class, configManager, eventsRepository,
                vendorRepository, languagesHelper, resourcesHelper);
    }

    /**
     * The unchecked casts hold because each branch builds exactly the class it compared against.
     * The comparison uses ==, so a subclass of a listed model does not match and falls through to
     * the default.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass == BaseViewModel.class) {
            return (T) new BaseViewModel((ConfigManager) args[0], (EventsRepository) args[1], (LanguagesHelper) args[2], (ResourcesHelper) args[3]);
        } else if (modelClass == AboutViewModel.class) {
            return (T) new AboutViewModel((ConfigManager) args[0], (EventsRepository) args[1], (LanguagesHelper) args[2], (ResourcesHelper) args[3], (UiStateRepository) args[4]);
        } else if (modelClass == PurposesBaseViewModel.class) {
            return (T) new PurposesBaseViewModel((ConfigManager) args[0], (EventsRepository) args[1], (LanguagesHelper) args[2]);
        } else if (modelClass == AdditionalDataPurposesViewModel.class) {
            return (T) new AdditionalDataPurposesViewModel((ConfigManager) args[0], (EventsRepository) args[1], (LanguagesHelper) args[2]);
        } else if (modelClass == VendorListViewModel.class) {
            return (T) new VendorListViewModel((ConfigManager) args[0], (EventsRepository) args[1], (VendorRepository) args[2], (LanguagesHelper) args[3], (ResourcesHelper) args[4]);
        } else if (modelClass == SyncViewModel.class) {
            return (T) new SyncViewModel((ConfigManager) args[0], (ConsentRepository) args[1], (ContextHelper) args[2], (LanguagesHelper) args[3], (PreferencesStorage) args[4]);
        } else if (modelClass == VendorDisclosureViewModel.class) {
            return (T) new VendorDisclosureViewModel((ConfigManager) args[0], (VendorRepository) args[1], (LanguagesHelper) args[2], (ResourcesHelper) args[3]);
        } else if (modelClass == StorageDisclosureViewModel.class) {
            return (T) new StorageDisclosureViewModel((ConfigManager) args[0], (VendorRepository) args[1], (LanguagesHelper) args[2], (ResourcesHelper) args[3]);
        } else if (modelClass == ConsentViewModel.class) {
            return (T) new ConsentViewModel((ConfigManager) args[0], (EventsRepository) args[1], (VendorRepository) args[2], (LanguagesHelper) args[3], (ResourcesHelper) args[4]);
        } else {
            // Unlisted classes go to NewInstanceFactory, which instantiates through a public
            // no-argument constructor and throws a RuntimeException when none exists.
            return super.create(modelClass);
        }
    }

    public ModelType get(Fragment fragment) {
        // ViewModelProvider keys the store by class. The first call for a fragment builds the
        // model through create, and later calls, including after a configuration change, return
        // the stored instance with its original dependencies, ignoring a newer factory's args.
        return new ViewModelProvider(fragment.getViewModelStore(), this).get(modelClass);
    }

    public ModelType get(FragmentActivity fragment) {
        // Same lookup scoped to the activity's store, so every fragment of one activity that calls
        // this shares a single instance.
        return new ViewModelProvider(fragment.getViewModelStore(), this).get(modelClass);
    }
}
