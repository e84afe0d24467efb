package interfaces;

/** Taps on the editor's menus. */
public interface item_click_listener {
    void onItemClick(int position);
    void onColorItemClick(int position);
    void onTextItemClick(int position);
    void onFontItemClick(int position);
}
