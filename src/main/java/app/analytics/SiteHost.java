/*
 * Maps each constant to a fixed integer id, read back through getId(). The ids are unique and
 * strictly ascending in declaration order but have gaps, so getId() and ordinal() differ. For
 * example, the first constant has ordinal 0 and id 1, and the third has ordinal 2 and id 6. No
 * lookup from an id back to a constant is defined here.
 */
package app.analytics;

public enum SiteHost {
    wwwagriaffairespt(1),
    wwwagriaffairesro(2),
    wwwagriaffairescouk(6),
    wwwagriaffairescom(8),
    wwwagriaffairesnet(10),
    wwwagriaffairescombr(12),
    wwwagriaffairesca(14),
    fragriaffairesca(15),
    wwwagriaffairescz(18),
    wwwagriaffairesde(20),
    wwwagriaffaireses(22),
    wwwagriaffairesfi(23),
    wwwagriaffairesit(25),
    wwwagriaffairesnl(27),
    wwwagriaffairesno(29),
    wwwagriaffairespl(31),
    wwwagriaffairesru(34),
    wwagriaffairesse(36),
    wwagriaffairescomua(38),
    wwwagriaffairesus(41),
    wwwmachineryzonecombr(44),
    frmachineryzonecom(46),
    wwwmachineryzonecz(48),
    wwwmachineryzonede(50),
    wwwmachineryzonees(52),
    esmachineryzonecom(53),
    wwwmachineryzonefi(56),
    wwwmachineryzonefr(58),
    wwwmachineryzonein(60),
    wwwmachineryzoneit(62),
    wwwmachineryzonenl(64),
    wwwmachineryzoneno(66),
    wwwmachineryzonepl(68),
    wwwmachineryzonept(70),
    wwwmachineryzonero(72),
    wwwmachineryzoneru(74),
    wwwmachineryzonese(76),
    wwwmachineryzonecomua(78),
    wwwmachineryzoneeu(80),
    wwwmachineryzonecom(82),
    wwwtaoji168com(85),
    wwwagriaffairescn(87),
    wwwmachineryzonehu(93),
    wwwmachineryzonelt(95),
    wwwmachineryzoners(97),
    wwwmachineryzonecomtr(99),
    wwwtruckscornerfr(112),
    wwwtruckscornerde(115),
    wwwtruckscornerit(118),
    wwwtruckscorneres(121),
    wwwtruckscornerpt(124),
    wwwtruckscornerro(127),
    wwwtruckscornercouk(130),
    wwwtruckscornernl(133),
    wwwtruckscornerpl(136),
    wwwtruckscornercz(139),
    wwwtruckscornerse(142),
    wwwtruckscornerfi(145),
    wwwtruckscornerno(148),
    wwwtruckscornercn(151),
    wwwtruckscornercomua(154),
    wwwtruckscornerru(157),
    wwwtruckscornercom(160),
    wwwtruckscornercombr(169),
    wwwtruckscornernet(172);

    /**
     * Set once per constant by the constructor. Inserting or reordering constants changes
     * ordinal() but leaves id unchanged, so stored or sent values should use getId().
     */
    private final int id;

    SiteHost(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }
}
