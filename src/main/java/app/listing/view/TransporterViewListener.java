package app.listing.view;

/**
 * 转换监听
 */
public interface TransporterViewListener {
    void refresh();

    void reset();
}
