/*
 * Exposes nine repositories through abstract accessors, plus default methods that forward to those
 * accessors under other names. Each alias returns whatever its accessor returns, so an
 * implementation supplies the nine accessors and gets every alias with no further code. The
 * accessor names do not follow the types: analytics() yields the CurrencyRepository and
 * consentRepository() the BrandIndexSource.
 */
package app.repos;

import app.repository.ActivityDomainLookup;
import app.repository.ApiEventsSource;
import app.repository.BrandIndexSource;
import app.repository.ClassifiedTypeRepository;
import app.repository.ConsentConfigRepository;
import app.repository.CurrencyRepository;
import app.repository.RubricRepo;
import app.repository.SessionRepository;
import app.repository.TranslationRepository;

public interface AppComponent {
    ConsentConfigRepository consentConfig();
    ClassifiedTypeRepository storage();
    ApiEventsSource apiEvents();
    TranslationRepository vendors();
    ActivityDomainLookup eventsSink();
    SessionRepository userData();
    BrandIndexSource consentRepository();
    CurrencyRepository analytics();
    RubricRepo theme();

    /** The signed-in session, as the request builders read it. */
    default SessionRepository getSessionRepository() { return userData(); }

    // The repositories under the names the models and screens read them by.
    default TranslationRepository getLocalizer() { return vendors(); }
    /**
     * Like getLocalizer, each of these TranslationRepository aliases forwards to vendors(), so
     * overriding vendors() changes them all unless an alias is itself overridden.
     */
    default TranslationRepository getTranslation() { return vendors(); }
    default TranslationRepository getTranslations() { return vendors(); }
    default TranslationRepository getTranslationRepo() { return vendors(); }
    default TranslationRepository getTranslationRepository() { return vendors(); }
    /**
     * Both currency aliases forward to analytics(), the accessor typed CurrencyRepository.
     */
    default CurrencyRepository currencyRepository() { return analytics(); }
    default CurrencyRepository getCurrencyRepository() { return analytics(); }
    /**
     * getBrand forwards to consentRepository(), the accessor typed BrandIndexSource.
     */
    default BrandIndexSource getBrand() { return consentRepository(); }
    default TranslationRepository getServices() { return vendors(); }
    /**
     * A second alias of userData(), alongside getSessionRepository.
     */
    default SessionRepository getSessionRepo() { return userData(); }
    default TranslationRepository getVendors() { return vendors(); }
}
