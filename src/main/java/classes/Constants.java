package classes;

/** Intent extra keys, the folder of saved images, and a flag shared between screens. */
public class Constants {
    public static final String framePath = "framePath";
    public static final String stickerPath = "stickerPath";
    public static final String savedImagePath = "savedImagePath";
    public static final String folderName = "BackgroundChanger";
    public static boolean imageChoosedFromMyWork;
}
