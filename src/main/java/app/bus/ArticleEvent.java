/*
 * A data-free event delivered to onArticle; the constructor discards its argument.
 */
package app.bus;

public class ArticleEvent extends ConsentAction {

    public ArticleEvent(String _action) {
    }
}
