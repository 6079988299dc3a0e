/*
 * Gives each text or field an immutable string code through a closed set of singleton objects
 * under one sealed parent, so a when over a FieldCode can list every case. Callers pass an object
 * around and read its string through the property code, the property key, or the functions key()
 * and code(), which all return the same value. The class holds no state besides that string. Where
 * objects hold equal strings, a lookup from a string back to an object cannot tell them apart, but
 * comparing the objects themselves still does. Codes are plain text, and several are not digits.
 */
package app.codes

/**
 * Codes de champ ; plusieurs objets partagent la même valeur de code.
 */
sealed class FieldCode(val code: String) {
    /**
     * Computed on each read, but it returns the constructor's string, so key and code are equal
     * for every object. A caller may use either as a map key and get the same result.
     */
    val key: String get() = code
    /**
     * Returns the same string as a function. The JvmName annotation changes only what Java sees:
     * from Java the property reads as getKey() and this function as keyFn(), while Kotlin callers
     * still write key(). Changing the annotation's value changes the Java name, not the Kotlin
     * one.
     */
    @JvmName("keyFn") fun key(): String = code
    /**
     * Function twin of the code property. Kotlin keeps properties and functions in separate
     * namespaces, so both may be named code. From Java the property reads as getCode() and this
     * function as code(). All four accessors return the identical String reference, so both == and
     * === hold between their results.
     */
    fun code(): String = code

    /**
     * Each entry is a Kotlin object: a single instance, built on first use and reached from Java
     * as FieldCode.Code408.INSTANCE. FieldCode overrides neither equals, hashCode nor toString, so
     * two entries are equal only when they are the same object. Printing one gives its class name
     * with a hash, not its code, so read code or key to get the string.
     */
    object Code408 : FieldCode("408")

    object Code1600 : FieldCode("1600")

    object Code2895 : FieldCode("2895")

    object Code1152 : FieldCode("1152")

    object Code4163 : FieldCode("4163")

    object Code214 : FieldCode("214")

    /**
     * Holds the same string as ClearButton further down. The two objects stay unequal to each
     * other, yet code, key and any lookup keyed by string treat them as one.
     */
    object Code82868 : FieldCode("82868")

    object Code82869 : FieldCode("82869")

    object Code165 : FieldCode("165")

    /**
     * Its string equals Warning's, so a when branch on Code29026 does not match Warning, even
     * though both give the same code.
     */
    object Code29026 : FieldCode("29026")

    object Code1174 : FieldCode("1174")

    object Code2171 : FieldCode("2171")

    object Code943 : FieldCode("943")

    /**
     * PrivacyMessage carries this same string, and FirstSelectableMessage and
     * SecondSelectableMessage match Code70920 and Code70921. Whichever of a pair a caller passes,
     * code() returns the same string.
     */
    object Code70919 : FieldCode("70919")

    object Code70921 : FieldCode("70921")

    object Code80014 : FieldCode("80014")

    object Code80015 : FieldCode("80015")

    object Code71094 : FieldCode("71094")

    object Code4527 : FieldCode("4527")

    object Code73693 : FieldCode("73693")

    object Code4631 : FieldCode("4631")

    object Code82870 : FieldCode("82870")

    object Code76619 : FieldCode("76619")

    object Code82871 : FieldCode("82871")

    object Code82872 : FieldCode("82872")

    /**
     * Code315B, declared much later, repeats this string. A set of FieldCode objects keeps both,
     * while a set of their codes keeps one.
     */
    object Code315 : FieldCode("315")

    object Code70367 : FieldCode("70367")

    object Code80007 : FieldCode("80007")

    object Code4043 : FieldCode("4043")

    object Code4521 : FieldCode("4521")

    object Code255 : FieldCode("255")

    object Code4006 : FieldCode("4006")

    object Code4226 : FieldCode("4226")

    /**
     * Three objects hold this string: Code263, Code263B and Code263C. Collecting their codes, for
     * example with map { it.code }.distinct(), gives one element, not three.
     */
    object Code263 : FieldCode("263")

    object Code5624 : FieldCode("5624")

    object Code5623 : FieldCode("5623")

    object Code30040 : FieldCode("30040")

    object Code69925 : FieldCode("69925")

    object Code4658 : FieldCode("4658")

    object Code75255 : FieldCode("75255")

    object Code30039 : FieldCode("30039")

    object Code5530 : FieldCode("5530")

    object Code80027 : FieldCode("80027")

    object Code4404 : FieldCode("4404")

    object Code217 : FieldCode("217")

    object Code4188 : FieldCode("4188")

    object Code4859 : FieldCode("4859")

    object Code5269 : FieldCode("5269")

    object Code4435 : FieldCode("4435")

    object Code4434 : FieldCode("4434")

    object Code4833 : FieldCode("4833")

    object Code29004 : FieldCode("29004")

    object Code4706 : FieldCode("4706")

    object Code4012 : FieldCode("4012")

    /**
     * Shared with Code257B. If this string is changed, the other object keeps the old one unless
     * it is edited too, because nothing links the two declarations.
     */
    object Code257 : FieldCode("257")

    object Code29431 : FieldCode("29431")

    object Code4300 : FieldCode("4300")

    object Code82875 : FieldCode("82875")

    object Code29020 : FieldCode("29020")

    object Code4616 : FieldCode("4616")

    /**
     * FirstSelectableMessage uses this string as well, so both objects reach the same text.
     */
    object Code70920 : FieldCode("70920")

    object Code5698 : FieldCode("5698")

    object Code82667 : FieldCode("82667")

    object Code82932 : FieldCode("82932")

    object Code51788 : FieldCode("51788")

    object Code5833 : FieldCode("5833")

    object Code5834 : FieldCode("5834")

    object Code4004 : FieldCode("4004")

    object Code29835 : FieldCode("29835")

    object Code46723 : FieldCode("46723")

    object Code46722 : FieldCode("46722")

    object Code46726 : FieldCode("46726")

    object Code46725 : FieldCode("46725")

    object Code46724 : FieldCode("46724")

    object Code75351 : FieldCode("75351")

    object Code4327 : FieldCode("4327")

    object Code4791 : FieldCode("4791")

    object Code5319 : FieldCode("5319")

    object Code5272 : FieldCode("5272")

    object Code4794 : FieldCode("4794")

    object Code80010 : FieldCode("80010")

    object Code80008 : FieldCode("80008")

    object Code69815 : FieldCode("69815")

    object Code157 : FieldCode("157")

    object Code80005 : FieldCode("80005")

    object Code80006 : FieldCode("80006")

    object Code5487 : FieldCode("5487")

    object Code82876 : FieldCode("82876")

    object Code5477 : FieldCode("5477")

    object Code105 : FieldCode("105")

    object Code5478 : FieldCode("5478")

    object Code5544 : FieldCode("5544")

    object Code334 : FieldCode("334")

    object Code73719 : FieldCode("73719")

    /**
     * RegisterButton holds this string too. A when branch on RegisterButton does not match this
     * object, though both give the same code.
     */
    object Code30133 : FieldCode("30133")

    object Code82877 : FieldCode("82877")

    object Code35755 : FieldCode("35755")

    object Code80011 : FieldCode("80011")

    object Code552 : FieldCode("552")

    object Code81440 : FieldCode("81440")

    object Code4707 : FieldCode("4707")

    object Code6938 : FieldCode("6938")

    object Code1395 : FieldCode("1395")

    object Code2865 : FieldCode("2865")

    object Code2866 : FieldCode("2866")

    object Code69253 : FieldCode("69253")

    object Code29249 : FieldCode("29249")

    object Code1696 : FieldCode("1696")

    object Code29248 : FieldCode("29248")

    object Code29247 : FieldCode("29247")

    object Code36925 : FieldCode("36925")

    object Code5367 : FieldCode("5367")

    object Code29213 : FieldCode("29213")

    object Code80013 : FieldCode("80013")

    object Code1130 : FieldCode("1130")

    object Code75350 : FieldCode("75350")

    object Code69218 : FieldCode("69218")

    object Code69219 : FieldCode("69219")

    object Code13 : FieldCode("13")

    object Code5552 : FieldCode("5552")

    /**
     * Code4301B repeats this string.
     */
    object Code4301 : FieldCode("4301")

    object Code77421 : FieldCode("77421")

    object Code5474 : FieldCode("5474")

    /**
     * This is the first of the codes that are not all digits, along with CodeNA73 to CodeNA75,
     * CodeNADealerTextBeforeClick, CodeNA01, CodeNA02, CodeUndefined and the name-like codes at
     * the end. Anything that turns a code into a number, such as toInt(), throws
     * NumberFormatException on these, so code must be handled as text.
     */
    object CodeNA72 : FieldCode("--NA--72")

    object CodeNA73 : FieldCode("--NA--73")

    object CodeNA74 : FieldCode("--NA--74")

    object CodeNA75 : FieldCode("--NA--75")

    /**
     * Code1439B holds this string as well.
     */
    object Code1439 : FieldCode("1439")

    object Code69281 : FieldCode("69281")

    object Code80026 : FieldCode("80026")

    object Code313 : FieldCode("313")

    object Code70317 : FieldCode("70317")

    object Code82668 : FieldCode("82668")

    object Code4503 : FieldCode("4503")

    /**
     * Four objects share this string: Code70938, Code70938B, Code70938C and Code70938D. Code70926
     * and Code70941 next to it are also repeated by later objects.
     */
    object Code70938 : FieldCode("70938")

    object Code70927 : FieldCode("70927")

    object Code70926 : FieldCode("70926")

    /**
     * Repeated by Code70941B and Code70941C.
     */
    object Code70941 : FieldCode("70941")

    object Code70938B : FieldCode("70938")

    object Code70923 : FieldCode("70923")

    object Code83239 : FieldCode("83239")

    object Code83240 : FieldCode("83240")

    object Code83241 : FieldCode("83241")

    object Code5419 : FieldCode("5419")

    object Code69932 : FieldCode("69932")

    /**
     * Code5211B and Code5211C repeat this string, so three objects hold it in all.
     */
    object Code5211 : FieldCode("5211")

    object Code83198 : FieldCode("83198")

    object Code83176 : FieldCode("83176")

    object Code51772 : FieldCode("51772")

    object Code51778 : FieldCode("51778")

    object Code51807 : FieldCode("51807")

    object Code34773 : FieldCode("34773")

    object Code51802 : FieldCode("51802")

    object Code51803 : FieldCode("51803")

    object Code70935 : FieldCode("70935")

    object Code70941B : FieldCode("70941")

    object Code70938C : FieldCode("70938")

    object Code4626 : FieldCode("4626")

    object Code4390 : FieldCode("4390")

    object Code51771 : FieldCode("51771")

    object Code5486 : FieldCode("5486")

    object Code4387 : FieldCode("4387")

    object Code5916 : FieldCode("5916")

    object Code2407 : FieldCode("2407")

    object Code2263 : FieldCode("2263")

    object Code29260 : FieldCode("29260")

    object Code4388 : FieldCode("4388")

    object Code2244 : FieldCode("2244")

    object Code2245 : FieldCode("2245")

    object Code2246 : FieldCode("2246")

    object Code2248 : FieldCode("2248")

    object Code2249 : FieldCode("2249")

    object Code5814 : FieldCode("5814")

    object Code5849 : FieldCode("5849")

    object Code74762 : FieldCode("74762")

    object Code28782 : FieldCode("28782")

    object Code75352 : FieldCode("75352")

    object Code75353 : FieldCode("75353")

    object Code29756 : FieldCode("29756")

    object Code87265 : FieldCode("87265")

    object Code75256 : FieldCode("75256")

    object Code87264 : FieldCode("87264")

    object Code4921 : FieldCode("4921")

    object Code87348 : FieldCode("87348")

    object Code5211B : FieldCode("5211")

    object Code87642 : FieldCode("87642")

    /**
     * Code86676B holds the same string.
     */
    object Code86676 : FieldCode("86676")

    object Code87499 : FieldCode("87499")

    object Code5416 : FieldCode("5416")

    object Code1018 : FieldCode("1018")

    object Code5599 : FieldCode("5599")

    /**
     * The class neither trims nor normalises codes. Comparing a code with a string is therefore an
     * exact, case-sensitive match, and this one must be matched with its dashes.
     */
    object CodeNADealerTextBeforeClick : FieldCode("--NA--DealerTextBeforeClick")

    object Code4812 : FieldCode("4812")

    object Code4659 : FieldCode("4659")

    object Code4824 : FieldCode("4824")

    object Code4647 : FieldCode("4647")

    /**
     * Code4597B and Code4597C repeat this string.
     */
    object Code4597 : FieldCode("4597")

    object Code36843 : FieldCode("36843")

    object Code30083 : FieldCode("30083")

    object Code29845 : FieldCode("29845")

    /**
     * Another code that is not digits. The dashes belong to the string and are kept as written.
     */
    object CodeNA01 : FieldCode("--NA01--")

    object CodeNA02 : FieldCode("--NA02--")

    object Code64232 : FieldCode("64232")

    object Code4117 : FieldCode("4117")

    /**
     * Code4227B repeats this string.
     */
    object Code4227 : FieldCode("4227")

    object Code4691 : FieldCode("4691")

    object Code77079 : FieldCode("77079")

    object Code4342 : FieldCode("4342")

    object Code30084 : FieldCode("30084")

    object Code4863 : FieldCode("4863")

    object Code4609 : FieldCode("4609")

    object Code90080 : FieldCode("90080")

    object Code90081 : FieldCode("90081")

    object Code5627 : FieldCode("5627")

    object Code89987 : FieldCode("89987")

    object Code4017 : FieldCode("4017")

    object Code5673 : FieldCode("5673")

    object Code4499 : FieldCode("4499")

    object Code4227B : FieldCode("4227")

    object Code88307 : FieldCode("88307")

    object Code4668 : FieldCode("4668")

    object Code317 : FieldCode("317")

    object Code57822 : FieldCode("57822")

    object Code29323 : FieldCode("29323")

    object Code64453 : FieldCode("64453")

    object Code4021 : FieldCode("4021")

    object Code30017 : FieldCode("30017")

    object Code74363 : FieldCode("74363")

    object Code4813 : FieldCode("4813")

    object Code1153 : FieldCode("1153")

    object Code4589 : FieldCode("4589")

    object Code1439B : FieldCode("1439")

    object Code2488 : FieldCode("2488")

    object Code4077 : FieldCode("4077")

    object Code75253 : FieldCode("75253")

    object Code90452 : FieldCode("90452")

    object Code79937 : FieldCode("79937")

    object Code79935 : FieldCode("79935")

    object Code79936 : FieldCode("79936")

    object Code90449 : FieldCode("90449")

    object Code90451 : FieldCode("90451")

    object Code90453 : FieldCode("90453")

    object Code88132 : FieldCode("88132")

    object Code90479 : FieldCode("90479")

    object Code90532 : FieldCode("90532")

    object Code90531 : FieldCode("90531")

    object Code90533 : FieldCode("90533")

    object Code89777 : FieldCode("89777")

    object Code89826 : FieldCode("89826")

    object Code90546 : FieldCode("90546")

    object Code90547 : FieldCode("90547")

    object Code69295 : FieldCode("69295")

    object Code90176 : FieldCode("90176")

    object Code90177 : FieldCode("90177")

    object Code73447 : FieldCode("73447")

    object Code90677 : FieldCode("90677")

    object Code731 : FieldCode("731")

    object Code4391 : FieldCode("4391")

    object Code4301B : FieldCode("4301")

    object Code67239 : FieldCode("67239")

    object Code5323 : FieldCode("5323")

    object Code263B : FieldCode("263")

    object Code5325 : FieldCode("5325")

    object Code2131 : FieldCode("2131")

    object Code2132 : FieldCode("2132")

    object Code2133 : FieldCode("2133")

    object Code5462 : FieldCode("5462")

    object Code67238 : FieldCode("67238")

    object Code4994 : FieldCode("4994")

    object Code4811 : FieldCode("4811")

    object Code86676B : FieldCode("86676")

    object Code90549 : FieldCode("90549")

    object Code90550 : FieldCode("90550")

    object Code90551 : FieldCode("90551")

    object Code90744 : FieldCode("90744")

    object Code4993 : FieldCode("4993")

    object Code4995 : FieldCode("4995")

    object Code4996 : FieldCode("4996")

    object Code29957 : FieldCode("29957")

    object Code4107 : FieldCode("4107")

    object Code5000 : FieldCode("5000")

    object Code56827 : FieldCode("56827")

    object Code257B : FieldCode("257")

    object Code5001 : FieldCode("5001")

    object Code5002 : FieldCode("5002")

    object Code5003 : FieldCode("5003")

    object Code5005 : FieldCode("5005")

    object Code4235 : FieldCode("4235")

    object Code90752 : FieldCode("90752")

    object Code91018 : FieldCode("91018")

    object Code5331 : FieldCode("5331")

    object Code5211C : FieldCode("5211")

    object Code69813 : FieldCode("69813")

    object Code671 : FieldCode("671")

    object Code64787 : FieldCode("64787")

    object Code29564 : FieldCode("29564")

    object Code30230 : FieldCode("30230")

    object Code30231 : FieldCode("30231")

    object Code78508 : FieldCode("78508")

    object Code30233 : FieldCode("30233")

    object Code30234 : FieldCode("30234")

    object Code30235 : FieldCode("30235")

    object Code30236 : FieldCode("30236")

    /**
     * RequestQuotationButton carries this same string.
     */
    object Code30232 : FieldCode("30232")

    object Code74727 : FieldCode("74727")

    object Code28843 : FieldCode("28843")

    object Code28844 : FieldCode("28844")

    object Code28689 : FieldCode("28689")

    object Code28846 : FieldCode("28846")

    object Code28847 : FieldCode("28847")

    object Code28849 : FieldCode("28849")

    object Code28851 : FieldCode("28851")

    object Code30237 : FieldCode("30237")

    object Code30266 : FieldCode("30266")

    object Code30227 : FieldCode("30227")

    object Code30270 : FieldCode("30270")

    object Code29615 : FieldCode("29615")

    object Code30238 : FieldCode("30238")

    object Code71583 : FieldCode("71583")

    object Code30265 : FieldCode("30265")

    object Code5506 : FieldCode("5506")

    object Code29925 : FieldCode("29925")

    object Code29022 : FieldCode("29022")

    object Code74734 : FieldCode("74734")

    object Code74735 : FieldCode("74735")

    object Code87643 : FieldCode("87643")

    object Code71689 : FieldCode("71689")

    object Code70937 : FieldCode("70937")

    object Code84280 : FieldCode("84280")

    object Code29911 : FieldCode("29911")

    object Code4611 : FieldCode("4611")

    object Code61702 : FieldCode("61702")

    object Code84281 : FieldCode("84281")

    object Code84278 : FieldCode("84278")

    object Code84279 : FieldCode("84279")

    object Code85199 : FieldCode("85199")

    object Code84283 : FieldCode("84283")

    object Code84282 : FieldCode("84282")

    /**
     * Same string as HelperInfo.
     */
    object Code28979 : FieldCode("28979")

    object Code4597B : FieldCode("4597")

    object Code227 : FieldCode("227")

    object Code58223 : FieldCode("58223")

    object Code76617 : FieldCode("76617")

    object Code91760 : FieldCode("91760")

    object Code4597C : FieldCode("4597")

    object Code70922 : FieldCode("70922")

    object Code91441 : FieldCode("91441")

    object Code70926B : FieldCode("70926")

    object Code70941C : FieldCode("70941")

    object Code91442 : FieldCode("91442")

    object Code70938D : FieldCode("70938")

    object Code36846 : FieldCode("36846")

    /**
     * Code74427B and Code74427C repeat this string, and Code74426 below is repeated by Code74426B.
     */
    object Code74427 : FieldCode("74427")

    object Code78024 : FieldCode("78024")

    object Code74427B : FieldCode("74427")

    object Code320 : FieldCode("320")

    object Code315B : FieldCode("315")

    object Code74427C : FieldCode("74427")

    object Code91761 : FieldCode("91761")

    object Code91762 : FieldCode("91762")

    object Code74426 : FieldCode("74426")

    object Code74428 : FieldCode("74428")

    object Code74426B : FieldCode("74426")

    object Code91754 : FieldCode("91754")

    object Code91755 : FieldCode("91755")

    object Code91756 : FieldCode("91756")

    object Code5728 : FieldCode("5728")

    object Code5725 : FieldCode("5725")

    object Code71359 : FieldCode("71359")

    object Code263C : FieldCode("263")

    object Code74944 : FieldCode("74944")

    object Code74945 : FieldCode("74945")

    object Code5841 : FieldCode("5841")

    object Code2460 : FieldCode("2460")

    object Code5890 : FieldCode("5890")

    object Code1429 : FieldCode("1429")

    object Code5891 : FieldCode("5891")

    object Code1431 : FieldCode("1431")

    object Code74370 : FieldCode("74370")

    object Code77300 : FieldCode("77300")

    /**
     * Only its string sets it apart. No member of FieldCode treats this entry or any other in a
     * special way, so it behaves like every other object.
     */
    object CodeUndefined : FieldCode("Undefined")
    // The names the form rows read: the clear label and the info helper text.
    object ClearButton : FieldCode("82868")

    /**
     * Equals Code28979 by string only, just as ClearButton above pairs with Code82868.
     */
    object HelperInfo : FieldCode("28979")

    // The names the selection, info and sign-up screens read; the legal rows, the register button
    // and the mandatory-fields warning take the codes the contact and login screens show them by.
    object PrivacyMessage : FieldCode("70919")

    object FirstSelectableMessage : FieldCode("70920")

    object SecondSelectableMessage : FieldCode("70921")

    object RegisterButton : FieldCode("30133")

    object Warning : FieldCode("29026")

    /**
     * From here to the end, most codes are words rather than digits, so they cannot clash with the
     * digit codes above, and none of these word codes is shared by a second object. Renaming an
     * object here does not change its code, because the string is written out separately.
     */
    object TransportTitle : FieldCode("TransportTitle")

    object TransportDescription : FieldCode("TransportDescription")

    object EditConfirmMessage : FieldCode("EditConfirmMessage")

    object EditConfirmBusinessMessage : FieldCode("EditConfirmBusinessMessage")

    object InsertionConfirmMessage : FieldCode("InsertionConfirmMessage")

    object PreviewTitle : FieldCode("PreviewTitle")

    object SearchHint : FieldCode("SearchHint")

    object ConfirmSelection : FieldCode("ConfirmSelection")

    object NotAvailableTitle : FieldCode("NotAvailableTitle")

    object NotAvailableInfo : FieldCode("NotAvailableInfo")

    object NotAvailableSupport : FieldCode("NotAvailableSupport")

    object SaleConditions : FieldCode("SaleConditions")

    object ConditionsError : FieldCode("ConditionsError")

    // The names the main tabs, the dealer filters, the apps list, the results and the options screens
    // read.
    object SearchTabTitle : FieldCode("SearchTabTitle")
    /**
     * Each tab title keeps its own string, and none of these five matches another entry's code.
     */
    object FavoriteTabTitle : FieldCode("FavoriteTabTitle")
    object CreateTabTitle : FieldCode("CreateTabTitle")
    object MessagesTabTitle : FieldCode("MessagesTabTitle")
    object AccountTabTitle : FieldCode("AccountTabTitle")
    object PublishDisabledTitle : FieldCode("PublishDisabledTitle")
    object PublishDisabledMessage : FieldCode("PublishDisabledMessage")
    object PayAfterInsertionTitle : FieldCode("PayAfterInsertionTitle")
    object PayAfterInsertionMessage : FieldCode("PayAfterInsertionMessage")
    object DialogPositiveButton : FieldCode("DialogPositiveButton")
    object FiltersTitle : FieldCode("FiltersTitle")
    object HelpTitle : FieldCode("HelpTitle")
    object Search : FieldCode("Search")
    object Reset : FieldCode("Reset")
    object Ok : FieldCode("Ok")
    object Cancel : FieldCode("Cancel")
    object OpenSettings : FieldCode("OpenSettings")
    object PermissionDialogTitle : FieldCode("PermissionDialogTitle")
    object PermissionDialogMessage : FieldCode("PermissionDialogMessage")
    object AppInstalled : FieldCode("AppInstalled")
    object AppNotInstalled : FieldCode("AppNotInstalled")
    object ResultsLabel : FieldCode("ResultsLabel")
    object CreditsMessage : FieldCode("CreditsMessage")
    object AddressPickerKeys : FieldCode("AddressPickerKeys")
    object MainPhotoTitle : FieldCode("MainPhotoTitle")
    object TimeToEnd : FieldCode("TimeToEnd")
    object InfoStringKeys : FieldCode("InfoStringKeys")
    object InfoDetailKeys : FieldCode("InfoDetailKeys")
    object VersionTitleKeys : FieldCode("VersionTitleKeys")
    object VersionLabelKeys : FieldCode("VersionLabelKeys")
    object VersionNameKeys : FieldCode("VersionNameKeys")
    // The comparator grid's contact button.
    object ContactButton : FieldCode("ContactButton")
    // The ad details section: its help modal's title and button, the section's two titles.
    object SIZE : FieldCode("SIZE")
    /**
     * SIZE and SEND keep their upper-case codes. Because matching on code is case-sensitive, a
     * string such as Send does not equal SEND's code.
     */
    object SEND : FieldCode("SEND")
    object DetailsTitle : FieldCode("DetailsTitle")
    object CommentsTitle : FieldCode("CommentsTitle")
    // The ad screen's confirmation and status dialogs and its share chooser, under the keys the
    // other ad screen reads the same labels by (TranslationKey).
    object ConfirmationTitle : FieldCode("ConfirmActionTitle")
    /**
     * In this group the code differs from the object's name, so a search for the object's name
     * will not find its code string.
     */
    object ConfirmationMessage : FieldCode("ConfirmActionMessage")
    object ConfirmationAccept : FieldCode("ConfirmActionPositive")
    object ConfirmationCancel : FieldCode("ConfirmActionNegative")
    object ResultMessage : FieldCode("StatusChangedMessage")
    object ReportResultTitle : FieldCode("ActivatedTitle")
    object ReturnResultTitle : FieldCode("DeactivatedTitle")
    object ShareTitle : FieldCode("ShareChooserTitle")
    // The title of the ad options screen.
    object BannerSlot : FieldCode("BannerSlot")
    /**
     * Welcome's code is its own name, as with the other entries from BannerSlot through Logout.
     */
    object Welcome : FieldCode("Welcome")
    object CurrencyTitle : FieldCode("CurrencyTitle")
    object AccountSettingsTitle : FieldCode("AccountSettingsTitle")
    object Parameters : FieldCode("Parameters")
    object LegalTerms : FieldCode("LegalTerms")
    object AdTerms : FieldCode("AdTerms")
    object ContactUs : FieldCode("ContactUs")
    object Currency : FieldCode("Currency")
    object Version : FieldCode("Version")
    object VersionItem : FieldCode("VersionItem")
    object LegalMentions : FieldCode("LegalMentions")
    object Validation : FieldCode("Validation")
    object FirstTerms : FieldCode("FirstTerms")
    object PersonalData : FieldCode("PersonalData")
    object SecondTerms : FieldCode("SecondTerms")
    object Logout : FieldCode("Logout")
    // The row that opens the options of the user's ad.
    object AdsBanner : FieldCode("AdsBanner")
    // The quotation selection's send button: the request-quotation title the quotation screens show.
    object RequestQuotationButton : FieldCode("30232")
    /**
     * Code30205 follows the digit pattern of the earlier entries. The quotation button just above
     * shares its string with Code30232, not with this object.
     */
    object Code30205 : FieldCode("30205")
    // The header above an ad's partner buttons.
    object PartnerShippingLabel : FieldCode("PartnerShippingLabel")
}
