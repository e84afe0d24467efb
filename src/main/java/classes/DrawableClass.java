/*
 * Two parallel arrays, icons and labels, that fill the editor's bottom menu; index i of one
 * matches index i of the other, so both must keep the same length and order.
 */
package classes;

import com.decentapps.backgrounderaser.backgroundchanger.R;

/** The editor's bottom menu, in the order of EditorActivity.onItemClick's cases. */
public class DrawableClass {
    public static final int[] bottom_editor_images_main = {R.drawable.ic_person, R.drawable.ic_eraser,
            R.drawable.ic_filters, R.drawable.ic_blend, R.drawable.ic_blur, R.drawable.ic_backgrounds,
            R.drawable.ic_gallery, R.drawable.ic_stickers, R.drawable.ic_save};
    public static final String[] bottom_editor_texts_main = {"Person", "Eraser", "Filters", "Blend", "Blur",
            "Backgrounds", "Gallery", "Stickers", "Save"};
}
