/*
 * Robolectric tests that drive the app through its screens as a user would: each started intent
 * builds the next screen, and that screen's result is delivered back to its caller. Synthetic
 * photos with a known colour and a centred rectangle make pixel checks exact. The bottom menu is
 * tapped by index in the order of DrawableClass's arrays. Helpers chain together: start picks a
 * photo to open the editor, crop and addPerson add a cut-out person, and addSticker adds the first
 * bundled sticker. Main-looper work is run by idle and wait, since several results only appear
 * after later tasks.
 */
package editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.Environment;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import activities.*;
import classes.Constants;
import com.decentapps.backgrounderaser.backgroundchanger.R;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity;
import com.xiaopo.flying.sticker.*;
import cropper.CropImageActivity;
import eraser.ManualEraser;

import java.io.*;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

/** Each job from the app's start, as a user takes it. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Colours expected at the middle of the first bundled sticker (CYAN) and of the second bundled
     * background (SEA); W is the plain photo colour.
     */
    static final int CYAN = Color.rgb(0, 188, 212), SEA = Color.rgb(41, 121, 255), W = Color.WHITE;
    /**
     * Intent of the screen last opened by open; returnTo answers it, so each returnTo must come
     * before the next open.
     */
    Intent requested;
    EditorActivity editor;
    StickerView stickers;

    @Before
    public void reset() {
        // The static field outlives any one editor, so it is cleared before each test.
        EditorActivity.inserted_user_img_bmp = null;
        wait(5000); // uptime past the sticker button's 2 s debounce
    }

    /**
     * Advances the main looper's clock, running tasks as they come due, so time checks such as the
     * debounce see that much uptime.
     */
    static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs pending main-looper tasks with 10 ms sleeps, up to 1000 tries (about ten seconds), so
     * work on other threads can post back. The final assert fails the test instead of letting it
     * hang.
     */
    static void idle(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A 200x100 photo in Pictures: color, with a 100x50 square of shape in the middle. */
    static File photo(String name, int color, int shape) throws IOException {
        // The clip from (50, 25) to (150, 75) makes a 100x50 shape that covers the middle pixel
        // (100, 50), leaving a 50-pixel border left and right and 25 above and below.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(50, 25, 150, 75);
        canvas.drawColor(shape);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        return file;
    }

    static Bitmap shown(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    Bitmap background() {
        return shown(editor.findViewById(R.id.gallery_img));
    }

    static int middle(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** A finger from x1, y1 to x2, y2; on an ImageView, in its bitmap's pixels. */
    static void drag(View view, float... points) {
        // Maps bitmap pixels to view coordinates in place, so the screen's inverse mapping turns
        // them back into the same pixels.
        if (view instanceof ImageView) {
            ((ImageView) view).getImageMatrix().mapPoints(points);
        }
        // DOWN, one MOVE and UP go straight to this view, with no hit-testing by a parent.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, points[2], points[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, points[2], points[3], 0));
    }

    /**
     * Each call consumes one start recorded on from's shadow.
     */
    static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }

    <T extends Activity> T open(Activity from, Class<T> screen) {
        requested = started(from);
        assertEquals(screen.getName(), requested.getComponent().getClassName());
        // Building with the very intent that was started carries its data and extras into the new
        // screen.
        return Robolectric.buildActivity(screen, requested).setup().get();
    }

    void returnTo(Activity from, Activity screen) {
        // A screen still running has not produced its final result yet.
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(requested, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    void pick(Activity from, File file) {
        // Every row whose item equals the file's path is clicked.
        ListView list = open(from, ImagePickerActivity.class).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (file.getPath().equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
        // The list's context is the picker activity, which must have finished after the click.
        returnTo(from, (Activity) list.getContext());
    }

    static void tap(Activity screen, int position) {
        ((ViewGroup) screen.findViewById(R.id.list)).getChildAt(position).performClick();
    }

    void start(File photo) {
        // Goes through the launcher's pick_photo path, so the editor starts with frameTypeGallery
        // set and the picked photo decoded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.pick_photo).performClick();
        pick(main, photo);
        editor = (EditorActivity) Robolectric.buildActivity(EditorActivity.class, started(main)).setup().get();
        stickers = editor.findViewById(R.id.sticker_view);
    }

    void startEditor(int color, int shape) throws Exception {
        start(photo("photo.png", color, shape));
        RecyclerView filters = editor.findViewById(R.id.filters_recycler);
        // The background and the filter adapter both arrive later, so tests wait for them before
        // tapping.
        idle(() -> background() != null && filters.getAdapter() != null);
    }

    View menu(int position) throws Exception {
        RecyclerView menu = editor.findViewById(R.id.bottom_recycler);
        // RecyclerView binds only the rows in view, so the row is scrolled in and the looper is
        // run until it has a holder.
        menu.scrollToPosition(position);
        idle(() -> menu.findViewHolderForAdapterPosition(position) != null);
        return menu.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Positions follow DrawableClass: 0 Person, 1 Eraser, 2 Filters, 3 Blend, 4 Blur, 5
     * Backgrounds, 6 Gallery, 7 Stickers, 8 Save.
     */
    void tapMenu(int position) throws Exception {
        menu(position).performClick();
    }

    /**
     * Person item, then the picker, then Crop with no drag, so the whole photo comes back.
     */
    void crop(File photo) throws Exception {
        tapMenu(0);
        pick(editor, photo);
        CropImageActivity crop = open(editor, CropImageActivity.class);
        crop.findViewById(R.id.action_btn).performClick();
        returnTo(editor, crop);
    }

    Bitmap person() throws Exception {
        // The cut-out counts as added once it is the current sticker, as a DrawableSticker.
        idle(() -> stickers.getCurrentSticker() instanceof DrawableSticker);
        return ((BitmapDrawable) ((DrawableSticker) stickers.getCurrentSticker()).getDrawable()).getBitmap();
    }

    Bitmap addPerson() throws Exception {
        // A white photo with a red rectangle, so the checks can tell the kept centre from the
        // dropped border.
        crop(photo("person.png", W, Color.RED));
        return person();
    }

    void addSticker() throws Exception {
        tapMenu(7);
        StickerActivity screen = open(editor, StickerActivity.class);
        tap(screen, 0);
        returnTo(editor, screen);
        idle(() -> stickers.getCurrentSticker() != null);
    }

    /** README's start command: the launcher's screen, written to target/screenshot.png; a bundled background opens the editor. */
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.decentapps.backgrounderaser.backgroundchanger");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        View root = main.getWindow().getDecorView();
        // The decor view has no size until layout runs, and createBitmap needs a positive width.
        idle(() -> root.getWidth() > 0);
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        screen.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screenshot.png"));
        main.findViewById(R.id.backgrounds).performClick();
        // The launcher cleared BackgroundsActivity.startActivityForResult, so the tap starts the
        // editor itself.
        BackgroundsActivity backgrounds = Robolectric.buildActivity(BackgroundsActivity.class, started(main)).setup().get();
        tap(backgrounds, 1);
        editor = Robolectric.buildActivity(EditorActivity.class, started(backgrounds)).setup().get();
        idle(() -> background() != null);
        assertEquals(SEA, middle(background()));
    }

    @Test
    public void menuOnlySaysLoadingUntilTheBackgroundArrives() throws Exception {
        File broken = photo("broken.jpg", W, W);
        // Reopening the stream truncates the file to zero bytes, so decoding it gives no bitmap
        // and the background never arrives.
        new FileOutputStream(broken).close();
        start(broken);
        tapMenu(7);
        assertEquals("Loading image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void backOrHomeAsksBeforeExit() throws Exception {
        startEditor(W, W);
        // First pass: Back and the negative button keep the editor open; second pass: Home and the
        // positive button finish it.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            assertFalse(editor.isFinishing());
            if (button == AlertDialog.BUTTON_NEGATIVE) {
                editor.onBackPressed();
            } else {
                editor.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            }
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(button).performClick();
            idle(() -> !dialog.isShowing());
        }
        assertTrue(editor.isFinishing());
    }

    @Test
    public void touchingTheBackgroundOrBackButtonClearsTheSelection() throws Exception {
        startEditor(W, W);
        addSticker();
        // A tap near the corner, away from the centred sticker, clears the selection.
        drag(stickers, 2, 2, 2, 2);
        assertNull(stickers.getCurrentSticker());
        float x = stickers.getWidth() / 2f, y = stickers.getHeight() / 2f;
        drag(stickers, x, y, x, y);
        assertNotNull(stickers.getCurrentSticker());
        editor.findViewById(R.id.back_btn).performClick();
        assertNull(stickers.getCurrentSticker());
    }

    @Test
    public void personIsCutOutAfterRefusalsAndACancelledCrop() throws Exception {
        startEditor(W, W);
        // Eraser and Blend each refuse with a toast while no person has been added.
        tapMenu(1);
        assertEquals("Please Select Some Image to Erase Manually", ShadowToast.getTextOfLatestToast());
        tapMenu(3);
        assertEquals(editor.getString(R.string.insert_image_text), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.findViewById(R.id.blend_layout).isShown());
        // An all-green photo has no person, and the editor says so in a toast.
        crop(photo("plain.png", Color.GREEN, Color.GREEN));
        idle(() -> "Try Again! Sorry No Person found".equals(ShadowToast.getTextOfLatestToast()));
        tapMenu(0);
        // The Person item keeps the pressed colour from bottom_recycler_adapter_h while its picker
        // and crop are open.
        assertEquals(0xFFB3E5FC, ((ColorDrawable) menu(0).getBackground()).getColor());
        pick(editor, photo("person.png", W, Color.RED));
        CropImageActivity crop = open(editor, CropImageActivity.class);
        // Finishing without setResult returns RESULT_CANCELED with no intent, so getActivityResult
        // gives null; the item must be unpressed and nothing added.
        crop.finish();
        returnTo(editor, crop);
        View item = menu(0);
        idle(() -> ((ColorDrawable) item.getBackground()).getColor() == 0);
        assertNull(stickers.getCurrentSticker());
        Bitmap person = addPerson();
        // The red centre stays opaque, while (10, 10), in the white border, becomes fully
        // transparent 0.
        assertEquals(255, Color.alpha(middle(person)));
        assertEquals(0, person.getPixel(10, 10));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void customBackgroundIsTheDraggedCrop() throws Exception {
        startEditor(W, W);
        tapMenu(6);
        pick(editor, photo("room.png", Color.YELLOW, Color.BLACK));
        CropImageActivity crop = open(editor, CropImageActivity.class);
        // Dragging from bitmap (0, 0) to (100, 50) on the 200x100 photo gives a 100x50 crop that
        // holds the shape's top-left part, from (50, 25) on.
        drag(crop.findViewById(R.id.image), 0, 0, 100, 50);
        crop.findViewById(R.id.action_btn).performClick();
        returnTo(editor, crop);
        idle(() -> background().getWidth() < 200);
        // Allows up to 2 pixels of difference from mapping the drag through the image matrix and
        // back.
        assertEquals(100, background().getWidth(), 2);
        // (90, 40) in the crop is (90, 40) in the photo, inside the black shape.
        assertEquals(Color.BLACK, background().getPixel(90, 40));
    }

    @Test
    public void eraserStrokeMakesThePersonTransparent() throws Exception {
        startEditor(W, W);
        addPerson();
        tapMenu(1);
        ManualEraser eraser = open(editor, ManualEraser.class);
        // The 30-pixel round stroke along y 50 from x 60 to 140 clears pixels within 15 of that
        // line: the middle of a 200x100 image, (100, 50), is cleared, while (100, 30), 20 above,
        // keeps full alpha.
        drag(eraser.findViewById(R.id.image), 60, 50, 140, 50);
        eraser.findViewById(R.id.action_btn).performClick();
        returnTo(editor, eraser);
        assertEquals(0, middle(person()));
        assertEquals(255, Color.alpha(person().getPixel(100, 30)));
    }

    @Test
    public void pickedPhotoIsTheBackgroundAndFiltersStartFromIt() throws Exception {
        startEditor(Color.rgb(200, 100, 50), Color.rgb(200, 100, 50));
        // Blur is opened first so the test can check that Filters hides its seekbar.
        tapMenu(4);
        tapMenu(2);
        RecyclerView filters = editor.findViewById(R.id.filters_recycler);
        assertTrue(filters.isShown());
        assertEquals(4, filters.getAdapter().getItemCount());
        assertFalse(editor.findViewById(R.id.blur_seekbar).isShown());
        idle(() -> filters.findViewHolderForAdapterPosition(2) != null);
        filters.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Filter 2 inverts each channel: 255-200, 255-100, 255-50 give (55, 155, 205).
        assertEquals(Color.rgb(55, 155, 205), middle(background()));
        filters.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Filter 0 greys the original photo, not the inverted one: (200*77 + 100*150 + 50*29) >> 8
        // = 31850 >> 8 = 124, while the inverted colour would give 130.
        int grey = (200 * 77 + 100 * 150 + 50 * 29) >> 8;
        assertEquals(Color.rgb(grey, grey, grey), middle(background()));
    }

    @Test
    public void blurFollowsTheSeekbarAndZeroRestores() throws Exception {
        // The black shape's left edge is at x 50, so pixel (50, 50) sits on a colour border that
        // any blur changes.
        startEditor(W, Color.BLACK);
        Bitmap original = background();
        tapMenu(4);
        SeekBar blur = editor.findViewById(R.id.blur_seekbar);
        assertTrue(blur.isShown());
        blur.setProgress(10);
        assertNotEquals(original.getPixel(50, 50), background().getPixel(50, 50));
        blur.setProgress(0);
        // sameAs compares size, config and pixels, so progress 0 must restore exactly the
        // unblurred photo.
        assertTrue(original.sameAs(background()));
    }

    @Test
    public void blendSetsThePersonsOpacity() throws Exception {
        startEditor(W, W);
        addPerson();
        tapMenu(3);
        assertTrue(editor.findViewById(R.id.blend_layout).isShown());
        ((SeekBar) editor.findViewById(R.id.image_opacity_seekbar)).setProgress(0);
        // With opacity 0 the person disappears and the composite's centre shows the white photo.
        assertEquals(W, middle(stickers.createBitmap()));
    }

    @Test
    public void changedBackgroundReplacesThePhotoAndBackChangesNothing() throws Exception {
        startEditor(Color.RED, Color.RED);
        tapMenu(5);
        BackgroundsActivity backgrounds = open(editor, BackgroundsActivity.class);
        // Back finishes the list with RESULT_CANCELED and no intent, so the red photo must stay.
        backgrounds.onBackPressed();
        returnTo(editor, backgrounds);
        assertEquals(Color.RED, middle(background()));
        tapMenu(5);
        backgrounds = open(editor, BackgroundsActivity.class);
        // The editor asked for a result, so the tap returns the framePath instead of opening a
        // second editor.
        tap(backgrounds, 1);
        returnTo(editor, backgrounds);
        idle(() -> middle(background()) == SEA);
    }

    @Test
    public void stickerIsAddedInTheMiddleAndQuickRepeatsAreDropped() throws Exception {
        startEditor(W, W);
        addSticker();
        assertEquals(CYAN, middle(stickers.createBitmap()));
        // 1.5 s after the last sticker tap is inside the 2 s debounce, so the next tap starts
        // nothing; 600 ms more makes 2.1 s, and the tap after that opens the list.
        wait(1500);
        tapMenu(7);
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        wait(600);
        tapMenu(7);
        open(editor, StickerActivity.class);
    }

    @Test
    public void savedImageHoldsBackgroundAndStickerAndIsShared() throws Exception {
        startEditor(Color.BLUE, Color.BLUE);
        addSticker();
        tapMenu(8);
        assertEquals(editor.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
        ShareActivity share = open(editor, ShareActivity.class);
        // The saved file is read from the same savedImagePath extra that ShareActivity uses.
        Bitmap saved = BitmapFactory.decodeFile(requested.getStringExtra(Constants.savedImagePath));
        assertEquals(CYAN, middle(saved));
        // 40 pixels below the centre lies outside the sticker, on the blue background.
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2 + 40));
        assertTrue(saved.sameAs(shown(share.findViewById(R.id.image))));
        share.findViewById(R.id.action_btn).performClick();
        // createChooser wraps the send intent under EXTRA_INTENT.
        Intent send = started(share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // FileProvider hands out a content uri, not a file uri.
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }
}
