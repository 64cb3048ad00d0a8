/*
 * Single callback carrying the index of a tapped banner page.
 */
package callback;

/**
 * Told which banner page was tapped (position is the page's index in the banner's data).
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
