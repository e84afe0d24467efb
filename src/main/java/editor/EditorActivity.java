/*
 * Runs the photo editor screen: a background image is loaded into gallery_image, a person cut out
 * of a picked photo is layered on top as a movable sticker, and the result is saved and handed to
 * a share screen. A horizontal menu drives everything through onItemClick, whose positions pick a
 * tool: person pick, manual erase, filters, opacity blend, blur, backgrounds, custom background,
 * stickers and save. Results come back through onActivityResult keyed by request code, where
 * picking, cropping, compressing and then segmenting or background loading chain in that order.
 * Both background bitmaps must be loaded before any tool runs. The static inserted_user_img_bmp is
 * set before the eraser screen starts and wrapped into the current sticker when that screen
 * returns OK.
 */
package editor;

import activities.BackgroundsActivity;
import activities.MainActivity;
import activities.ShareActivity;
import activities.StickerActivity;

import adapters.ThumbnailsAdapter;
import adapters.bottom_recycler_adapter_h;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import classes.BaseActivity;
import classes.Constants;
import classes.DrawableClass;
import classes.FileUtil;
import classes.SaveImageUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.contentarcade.adnan.shapedblurlibrary.GaussianBlur;
import com.decentapps.backgrounderaser.backgroundchanger.R;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextStickerCustom;
import com.xw.repo.BubbleSeekBar;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailCallback;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import cropper.CropImage;

import eraser.ManualEraser;

import id.zelory.compressor.Compressor;

import interfaces.item_click_listener;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Implements the menu, click and filter-thumbnail callbacks itself, so the adapters built later
 * call back into this instance.
 */
public class EditorActivity extends BaseActivity implements item_click_listener, View.OnClickListener, ThumbnailCallback {


    private static final String TAG = MainActivity.class.getSimpleName();
    private static final int quotes_REQUEST_CODE = 0;
    /**
     * Request codes that each select one branch in onActivityResult; they must stay distinct from
     * the picker's literal 100 and from the cropper's own code.
     */
    private static final int stickers_REQUEST_CODE = 1;
    private static final int frames_REQUEST_CODE = 2;
    private static final int eraser_REQUEST_CODE = 3;
    private StickerView stickerView;
    private TextStickerCustom sticker;
    private KProgressHUD waitingDialogue;
    /**
     * elapsedRealtime milliseconds of the last sticker-screen launch or filter tap; case 7 ignores
     * taps that come within 2000 ms of it.
     */
    private long mLastClickTime = 0;
    /**
     * Shared by several cases and SaveImage; each use builds a fresh Intent before starting a
     * screen.
     */
    Intent intent;
    ImageView gallery_image;
    Drawable sticker_background;

    private RecyclerView recyclerView_main;
    private RecyclerView recyclerView_filters;
    private RecyclerView.LayoutManager layoutManager;
    BubbleSeekBar blur_seekbar;
    BubbleSeekBar blend_opacity_seek;
    View blend_layout;
    /**
     * main_img_bitmap is the unfiltered background. blur_source_bmp is the bitmap blur works
     * from: the original or the last filtered image.
     */
    Bitmap main_img_bitmap, blur_source_bmp;
    Animation slide_down,slide_up;
    Typeface app_theme_font;
    item_click_listener listener;
    private bottom_recycler_adapter_h mAdapter;
    /**
     * Output of the latest compression in onActivityResult; its URI goes either to segmentation or
     * to the custom background load.
     */
    File compressedImage;
    static {
        // Runs once when the class is initialised, before any filter thumbnail or processFilter
        // call here can run; if the library can't be found, the class fails to load.
        System.loadLibrary("NativeImageProcessor");
    }
    /**
     * Static so it outlives this instance. It is set by a successful segmentation or before the
     * eraser starts, and case 3 refuses blending while it is null.
     */
    public static Bitmap inserted_user_img_bmp;

    /**
     * Set in onItemClick before the picker opens and read after cropping: false sends the photo to
     * segmentation, true makes it the new background.
     */
    Boolean isCustomBG = false;
    /**
     * Created anew by createAnalyser for each person pick and stopped by Analyse's callbacks once
     * a result arrives.
     */
    MLImageSegmentationAnalyzer analyzer;

    String stickerPath,framePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        setCustomActionbar("Background Changer");
        app_theme_font = ResourcesCompat.getFont(this, R.font.app_theme_font);
        gallery_image = findViewById(R.id.gallery_img);
        recyclerView_main = findViewById(R.id.bottom_recycler);
        stickerView = findViewById(R.id.sticker_view);
        recyclerView_filters = findViewById(R.id.filters_recycler);
        blur_seekbar = findViewById(R.id.blur_seekbar);
        blend_opacity_seek = findViewById(R.id.image_opacity_seekbar);
        blend_layout = findViewById(R.id.blend_layout);
        listener = this;
        // Must be read before setFrames, because its non-gallery branch loads this path.
        framePath = getIntent().getStringExtra(Constants.framePath);
        setFrames();
        new setData().execute();


    }
    /**
     * Shows the waiting dialog and loads the background through Glide, either from
     * MainActivity.gallery_img_bitmap or from the file at framePath, chosen by
     * MainActivity.frameTypeGallery. Both branches reset main_img_bitmap and blur_source_bmp to
     * the new bitmap, which discards any earlier filter or blur. Both then rebuild the filter
     * thumbnails from it. Called at start, after a backgrounds result and after a custom
     * background pick.
     */
    private void setFrames() {
        buildWaitingDG();
        if (MainActivity.frameTypeGallery){
            Glide.with(this).asBitmap().load(MainActivity.gallery_img_bitmap).placeholder(R.drawable.animated_loading).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap gallery_img_bitmap, Transition<? super Bitmap> transition) {
                    waitingDialogue.dismiss();
                    // main_img_bitmap stays the unfiltered source for filters and thumbnails.
                    // blur_source_bmp starts as the same bitmap and is what blur reads.
                    main_img_bitmap = gallery_img_bitmap;
                    blur_source_bmp = gallery_img_bitmap;
                    gallery_image.setImageBitmap(gallery_img_bitmap);
                    bindDataToAdapter();
                }
            });
        }
             // A second check of the same flag; nothing between the two reads changes it, so
             // exactly one of the two loads starts.
             if (!MainActivity.frameTypeGallery){
            Glide.with(this).asBitmap().load(framePath).placeholder(R.drawable.animated_loading).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap gallery_img_bitmap, Transition<? super Bitmap> transition) {
                    waitingDialogue.dismiss();
                    main_img_bitmap = gallery_img_bitmap;
                    blur_source_bmp = gallery_img_bitmap;
                    gallery_image.setImageBitmap(gallery_img_bitmap);
                    bindDataToAdapter();
                }
            });
        }

    }
    /**
     * Does no work off the main thread; onPostExecute runs later on the main thread, after
     * onCreate has returned, and performs the view setup.
     */
    public class setData extends AsyncTask<Void,Void,Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Loads the sticker drawable and the slide animations that every panel toggle in
            // onItemClick relies on.
            sticker_background = getResources().getDrawable(R.drawable.sticker_background);
            slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
            recyclerView_main.setHasFixedSize(true);
            // Each list gets its own one-row horizontal grid; after both assignments the
            // layoutManager field holds the filters list's manager.
            layoutManager = new GridLayoutManager(EditorActivity.this, 1, GridLayoutManager.HORIZONTAL, false);
            recyclerView_main.setLayoutManager(layoutManager);
            recyclerView_filters.setHasFixedSize(true);
            layoutManager = new GridLayoutManager(EditorActivity.this, 1, GridLayoutManager.HORIZONTAL, false);
            recyclerView_filters.setLayoutManager(layoutManager);
            // The menu adapter reports taps to listener, which is this activity, so each position
            // arrives in onItemClick.
            mAdapter = new bottom_recycler_adapter_h(DrawableClass.bottom_editor_images_main, DrawableClass.bottom_editor_texts_main, EditorActivity.this, listener);
            recyclerView_main.setAdapter(mAdapter);

            // Tapping the background clears the static selection flag and hides sticker borders;
            // returning false leaves the touch event unconsumed.
            gallery_image.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    StickerView.isSelected = false;
                    stickerView.hideBorders();
                    return false;
                }
            });

            stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
                @Override
                public void onStickerAdded(@NonNull Sticker sticker) {
                    Log.d(TAG, "onStickerAdded");
                }

                @Override
                    public void onStickerClicked(@NonNull Sticker sticker) {

                }

                @Override
                public void onStickerDeleted(@NonNull Sticker sticker) {
                    Log.d(TAG, "onStickerDeleted");
                    // Only deleting a text sticker hides the borders; deleting an image sticker
                    // leaves them as they are.
                    if (sticker instanceof TextStickerCustom) {
                        stickerView.hideBorders();
                    }
                }

                @Override
                public void onStickerDragFinished(@NonNull Sticker sticker) {
                    Log.d(TAG, "onStickerDragFinished");
                }

                @Override
                public void onStickerTouchedDown(@NonNull Sticker sticker) {
                    Log.d(TAG, "onStickerTouchedDown");
                }

                @Override
                public void onStickerZoomFinished(@NonNull Sticker sticker) {
                    Log.d(TAG, "onStickerZoomFinished");
                }

                @Override
                public void onStickerFlipped(@NonNull Sticker sticker) {
                    Log.d(TAG, "onStickerFlipped");
                }

                @Override
                public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                    Log.d(TAG, "onDoubleTapped: double tap will be with two click");
                }
            });

        }
    }
    /**
     * Only the back button id is handled, and it just hides sticker borders.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.back_btn) {
            stickerView.hideBorders();
        }
    }

    @Override
    public void onItemClick(int position) {


        if (main_img_bitmap==null || blur_source_bmp==null){
            Toast.makeText(EditorActivity.this, "Loading image", Toast.LENGTH_SHORT).show(); }
        else{
          switch (position){
                case 0 :
                    // With the flag false, the cropped photo is sent to segmentation in
                    // onActivityResult.
                    isCustomBG=false;
                    image_picker();
                    createAnalyser();
                   break;
                case 1 :
                    if (recyclerView_filters.isShown()) {
                        recyclerView_filters.startAnimation(slide_down);
                        recyclerView_filters.setVisibility(View.GONE);
                    }
                    if (blur_seekbar.isShown()) {
                        blur_seekbar.startAnimation(slide_down);
                        blur_seekbar.setVisibility(View.GONE);
                    }
                    if (blend_layout.isShown()) {
                        blend_layout.startAnimation(slide_down);
                        blend_layout.setVisibility(View.GONE);
                    }
                    intent = new Intent(EditorActivity.this, ManualEraser.class);
                    // Only an image sticker can be erased. Its drawable is copied into the shared
                    // bitmap before the eraser starts, and an OK result later puts that bitmap
                    // back into the current sticker.
                    Sticker sticker = stickerView.getCurrentSticker();
                    if (sticker instanceof DrawableSticker) {
                        inserted_user_img_bmp = drawableToBitmap(((DrawableSticker) sticker).getDrawable());
                      startActivityForResult(intent, eraser_REQUEST_CODE);
                    } else { showInfo("Please Select Some Image to Erase Manually"); }
                    break;
                case 2 :
                    if (blur_seekbar.isShown()) {
                        blur_seekbar.startAnimation(slide_down);
                        blur_seekbar.setVisibility(View.GONE);
                    }
                    if (blend_layout.isShown()) {
                        blend_layout.startAnimation(slide_down);
                        blend_layout.setVisibility(View.GONE);
                    }
                    if (!recyclerView_filters.isShown()) {
                        recyclerView_filters.setVisibility(View.VISIBLE);
                        recyclerView_filters.startAnimation(slide_up);
                    } else {
                        recyclerView_filters.startAnimation(slide_down);
                        recyclerView_filters.setVisibility(View.GONE);
                    }
                    break;
                case 3 :
                    if (recyclerView_filters.isShown()) {
                        recyclerView_filters.startAnimation(slide_down);
                        recyclerView_filters.setVisibility(View.GONE);
                    }
                    if (blur_seekbar.isShown()) {
                        blur_seekbar.startAnimation(slide_down);
                        blur_seekbar.setVisibility(View.GONE);
                    }
                    // Blending needs a cut-out person. The opacity listener is attached on every
                    // tap, whether the panel opens or closes.
                    if (inserted_user_img_bmp!=null){
                  if (!blend_layout.isShown()) {
                      blend_layout.setVisibility(View.VISIBLE);
                      blend_layout.startAnimation(slide_up);
                  } else {
                      blend_layout.startAnimation(slide_down);
                      blend_layout.setVisibility(View.GONE);
                  }
                         blend_seekbars();
                     }
                     else  showInfo(getStrings(R.string.insert_image_text));
                    break;
                case 4 :
                    if (recyclerView_filters.isShown()) {
                        recyclerView_filters.startAnimation(slide_down);
                        recyclerView_filters.setVisibility(View.GONE);
                    }
                    if (blend_layout.isShown()) {
                        blend_layout.startAnimation(slide_down);
                        blend_layout.setVisibility(View.GONE);
                    }
                    if (!blur_seekbar.isShown()) {
                        blur_seekbar.setVisibility(View.VISIBLE);
                        blur_seekbar.startAnimation(slide_up);
                    } else {
                        blur_seekbar.startAnimation(slide_down);
                        blur_seekbar.setVisibility(View.GONE);
                    }
                    // The blur listener is attached on every tap, whether the panel was just shown
                    // or hidden.
                    blur_seekbar();
                    break;
                case 5 :
                    if (recyclerView_filters.isShown()) {
                        recyclerView_filters.startAnimation(slide_down);
                        recyclerView_filters.setVisibility(View.GONE);
                    }
                    if (blur_seekbar.isShown()) {
                        blur_seekbar.startAnimation(slide_down);
                        blur_seekbar.setVisibility(View.GONE);
                    }
                    if (blend_layout.isShown()) {
                        blend_layout.startAnimation(slide_down);
                        blend_layout.setVisibility(View.GONE);
                    }
                    intent = new Intent(EditorActivity.this, BackgroundsActivity.class);
                    // Sets BackgroundsActivity's static flag before launching; an OK result
                    // carries Constants.framePath, which onActivityResult passes to setFrames.
                    BackgroundsActivity.startActivityForResult =true;
                    startActivityForResult(intent, frames_REQUEST_CODE);
                    break;
                case 6 :
                    // No analyzer is made here, because the picked photo becomes the background
                    // instead of being segmented.
                    isCustomBG=true;
                    image_picker();
                    break;
                case 7 :
                    // Example: a tap at 10,000 ms after one at 9,000 ms is dropped (1,000 < 2,000)
                    // and leaves the timestamp unchanged; a tap at 11,500 ms opens the screen and
                    // becomes the new reference.
                    if (SystemClock.elapsedRealtime()- mLastClickTime< 2000){
                        return; }

                    mLastClickTime = SystemClock.elapsedRealtime();
                    intent = new Intent(EditorActivity.this, StickerActivity.class);
                    startActivityForResult(intent, stickers_REQUEST_CODE);
                    break;
                case 8:
    // SaveImage builds its own intent, so the one made here is replaced before use.
    intent = new Intent(EditorActivity.this, ShareActivity.class);
                    SaveImage();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each call creates and shows a new cancellable spinner and replaces the field, so a later
     * dismiss() reaches only the newest dialog.
     */
    protected void buildWaitingDG() {
        waitingDialogue = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    /**
     * Wraps any drawable as an image sticker placed at the centre. Picked stickers and
     * segmentation cut-outs both enter through here, so a new one is added on top instead of
     * replacing an old one.
     */
    private void loadEmojiSticker(Drawable drawable) {
        stickerView.addSticker(new DrawableSticker(drawable), Sticker.Position.CENTER);
    }



    /**
     * Every progress change reblurs, whether or not the user moved the bar, because fromUser is
     * ignored.
     */
    private void blur_seekbar() {
        blur_seekbar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean fromUser) {
                blurBackground(i);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

            }
        });
    }
    /**
     * The seekbar value is used directly as the current sticker's alpha. If a text sticker is
     * selected, or none at all, the change has no effect.
     */
    private void blend_seekbars() {
        blend_opacity_seek.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean fromUser) {
                Sticker sticker = stickerView.getCurrentSticker();
                if (sticker instanceof DrawableSticker) {
                    ((DrawableSticker) sticker).setAlpha(i);
                    stickerView.invalidate();
                }
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

            }
        });
    }



    private void blurBackground(int intensity)
    {
        // Always blurs blur_source_bmp into gallery_image. Each seekbar move restarts from the
        // unblurred (possibly filtered) image, so blurs never build up. The radius is the raw
        // seekbar progress.
        GaussianBlur.with(this)
                .size(0.0f)
                .radius(intensity)
                .put(blur_source_bmp,gallery_image);
    }

    /**
     * Colour, text and font callbacks from item_click_listener do nothing on this screen.
     */
    @Override
    public void onColorItemClick(int position) {

    }

    @Override
    public void onTextItemClick(int position) {

    }

    @Override
    public void onFontItemClick(int position) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

// Resets the pressed menu button on every return, cancelled ones included; mAdapter is null only
// before setData's setup has run.
if (mAdapter != null) {
    mAdapter.buttonUnpress();
}




        if (requestCode == stickers_REQUEST_CODE && resultCode == RESULT_OK) {

          // The chosen sticker shows up as a centred sticker only once Glide has delivered the
          // drawable.
          stickerPath = data.getStringExtra(Constants.stickerPath);
             Glide.with(this).asDrawable().load(stickerPath).into(new SimpleTarget<Drawable>() {
                   @Override
                   public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                       loadEmojiSticker(drawable);
                   }
               });
        }

        if (requestCode == eraser_REQUEST_CODE && resultCode == RESULT_OK) {
            // The edited bitmap goes into whichever sticker is current on return; if a text
            // sticker or none is current, the result is dropped.
            Sticker sticker = stickerView.getCurrentSticker();
            if (sticker instanceof DrawableSticker) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), inserted_user_img_bmp);
                ((DrawableSticker) sticker).setDrawable(drawable);
                stickerView.invalidate();
            }


        }

        if (requestCode == frames_REQUEST_CODE && resultCode == RESULT_OK) {

            // Reloads the background from the returned path; setFrames resets both bitmaps and the
            // thumbnails.
            framePath = data.getStringExtra(Constants.framePath);
            setFrames();


        }

        // result of the image picker started in image_picker()
        if (requestCode == 100 && resultCode == RESULT_OK)
            if(data!=null){
                List<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
                // The picker is limited to one image, so only the first entry is read. Its path
                // goes to the cropper, whose result comes back under
                // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                String imagepath = images.get(0).getPath();
                CropImage.activity(Uri.fromFile(new File(imagepath))).start(EditorActivity.this);
            }

        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){

            try {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if(resultCode == RESULT_OK){
                    Uri resultUri = result.getUri();
                    File actualImage = new File(resultUri.getPath());
                    try {
                        // The crop is reduced to at most 640×480 at quality 75 in WEBP before
                        // either use. If compression fails, the error is shown and neither
                        // segmentation nor the background load runs.
                        compressedImage = new Compressor(EditorActivity.this)
                                .setMaxWidth(640)
                                .setMaxHeight(480)
                                .setQuality(75)
                                .setCompressFormat(Bitmap.CompressFormat.WEBP)
                                .compressToFile(actualImage);
                    } catch (IOException e) {
                        showError(e.getMessage());
                        return;
                    }
                    Uri uri= Uri.fromFile(compressedImage);

                    if (!isCustomBG){
                    // The dialog stays up while segmentation runs; Analyse's callbacks dismiss it.
                    buildWaitingDG();
                    Analyse(uri);
                    }

                    else if (isCustomBG){
                        // Stores the photo in MainActivity's statics and sets the gallery flag, so
                        // setFrames takes its gallery branch and the photo becomes the background.
                        Glide.with(this).asBitmap().load(uri).into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                MainActivity.frameTypeGallery = true;
                                MainActivity.gallery_img_bitmap = resource;
                                setFrames();
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
                    }

                }else if (resultCode==CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE){
                    // The cropper reported an error; no dialog was shown yet on this path, so none
                    // is dismissed.
                    Exception error = result.getError();
                    showError(error.getMessage());
                }
            }catch (Exception e){
                // Any exception while handling the crop lands here. waitingDialogue is never null
                // at this point, because setFrames in onCreate already built one.
                waitingDialogue.dismiss();
                showError(e.getMessage());

            }

        }
    }




    /**
     * Posts the work to the main thread's queue; the Handler is created on the main thread because
     * Glide calls onResourceReady there. It builds one thumbnail from the unfiltered background,
     * pairs it with each filter in the pack, processes them and puts a new adapter into the
     * filters list.
     */
    private void bindDataToAdapter() {
        final Context context = this.getApplication();

        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
               Bitmap thumbImg;
                // The fixed 220×220 size ignores the aspect ratio, so a 1080×720 background is
                // squeezed into a square. Passing false turns off bilinear filtering.
                thumbImg = Bitmap.createScaledBitmap(main_img_bitmap, 220, 220, false);

                // The manager is used through static methods, so its list is shared; emptying it
                // first keeps a second background load from adding a second set of thumbnails.
                ThumbnailsManager.clearThumbs();
               List<Filter> filters = FilterPack.getFilterPack(getApplicationContext());

                for (Filter filter : filters) {
                    ThumbnailItem tI = new ThumbnailItem();
                    tI.image = thumbImg;
                    tI.filter = filter;
                    ThumbnailsManager.addThumb(tI);
                }
                List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(context);
                ThumbnailsAdapter adapter = new ThumbnailsAdapter(EditorActivity.this, thumbs, EditorActivity.this);

                recyclerView_filters.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onThumbnailClick(Filter filter) {

        // Because this also stamps the click time, a filter tap holds off the sticker screen for
        // 2000 ms as well.
        mLastClickTime = SystemClock.elapsedRealtime();
        // Every filter starts from main_img_bitmap, so filters do not stack. blur_source_bmp is
        // replaced here, so later blurring uses the filtered image.
        blur_source_bmp = copyBitmap(main_img_bitmap);
gallery_image.setImageBitmap(filter.processFilter(blur_source_bmp));

}

    /**
     * Returns a mutable ARGB_8888 copy, so pixel changes made to it leave the source bitmap
     * untouched.
     */
    private Bitmap copyBitmap(Bitmap bitmap){

        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    private void createAnalyser() {
        // Gets a fresh image segmentation analyzer from the factory; Analyse calls stop() on it
        // once its task finishes.
        analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer();
    }

    /**
     * Renders stickerView to an image and saves it: on Android 10 and above through
     * SaveImageUtils, below that into a new file in the app folder. A null path from either
     * branch, after an IO failure or when no file could be made, shows a failure toast and opens
     * nothing. Otherwise the path is put in the intent and the share screen is started through
     * show_interstitial.
     */
    private void SaveImage(){

        intent = new Intent(EditorActivity.this, ShareActivity.class);
        String savedImagePath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try{
                savedImagePath = SaveImageUtils.saveImageToStorage(stickerView.createBitmap(),context);
            } catch (IOException ioe) {
                ioe.printStackTrace();
                savedImagePath = null;
            }
        }

        else {
            File file = FileUtil.getNewFile(EditorActivity.this, Constants.folderName);
            if (file != null) {
                stickerView.save(file);
                savedImagePath = file.getAbsolutePath();
            }
        }

                if (savedImagePath != null) {
            Toast.makeText(EditorActivity.this, getString(R.string.image_saved), Toast.LENGTH_SHORT).show();
            intent.putExtra(Constants.savedImagePath,savedImagePath);
                    Constants.imageChoosedFromMyWork= false;
            show_interstitial(intent,false);
        } else {
                    Toast.makeText(EditorActivity.this, getString(R.string.image_not_saved), Toast.LENGTH_SHORT).show();
                }
    }
    /**
     * Resolves the string through the application context; used for messages and the picker's
     * folder title.
     */
    private String getStrings(int resId){
        return getApplicationContext().getResources().getString(resId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through the same exit confirmation as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void onBackPressed() {

        AlertDialog.Builder alert = new AlertDialog.Builder(EditorActivity.this);
        alert.setMessage("Are you sure you want to exit?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();

    }

    /**
     * Opens a single-image picker. Its result returns under request code 100, which
     * onActivityResult checks as a literal, so the two values must match.
     */
    private void image_picker()
    {

        ImagePicker.with(EditorActivity.this)                         //  Initialize ImagePicker with activity context
                .setToolbarColor("#191919")         //  Toolbar color
                .setStatusBarColor("#000000")       //  StatusBar color
                .setToolbarTextColor("#FFFFFF")     //  Toolbar text color
                .setToolbarIconColor("#FFFFFF")     //  Toolbar icon color
                .setProgressBarColor("#ffcc0000")     //  ProgressBar color
                .setBackgroundColor("#FFFFFF")      //  Background color
                .setCameraOnly(false)               //  Camera mode
                .setMultipleMode(false)              //  Select multiple images or single image
                .setFolderMode(true)                //  Folder mode
                .setShowCamera(false)                //  Show camera button
                .setFolderTitle(getStrings(R.string.folder_title))               //  Folder title

                .setMaxSize(1)                     //  Max images can be selected
                .setAlwaysShowDoneButton(false)      //  Set always show done button in multiple mode
                .setRequestCode(100)                //  Set request code
                .start();

    }

    /**
     * Segments the cropped photo. A found foreground becomes both the shared person bitmap and a
     * new centred sticker. The analyzer is stopped after every result, which is why case 0 calls
     * createAnalyser() before each new pick.
     */
    private void Analyse(Uri uri) {
        MLFrame mlFrame = null;
        try {
            // If the file can't be read, the dialog shown by the caller is dismissed and analysis
            // never starts.
            mlFrame = MLFrame.fromFilePath(this, uri);
        } catch (IOException e) {
            waitingDialogue.dismiss();
            showError(e.getMessage());
            return;
        }

        // The analysis runs asynchronously; when it completes, the success or the failure listener
        // dismisses the dialog and stops the analyzer.
        Task<MLImageSegmentation> task = analyzer.asyncAnalyseFrame(mlFrame);
        task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
            @Override
            public void onSuccess(MLImageSegmentation mlImageSegmentationResults) {
                    waitingDialogue.dismiss();
                    // A null foreground means no person was found; nothing is added and
                    // inserted_user_img_bmp keeps its previous value.
                    if(mlImageSegmentationResults.foreground==null)
                        showError("Try Again! Sorry No Person found");
                    else {
                        // The cut-out becomes both the shared bitmap checked by blending and a new
                        // centred sticker, so each successful pick adds another sticker.
                        inserted_user_img_bmp = mlImageSegmentationResults.foreground;
                        BitmapDrawable drawable = new BitmapDrawable(getResources(),inserted_user_img_bmp);
                        loadEmojiSticker(drawable);
                    }
                // Errors from stop() are ignored, so a failed shutdown can't disturb the result
                // already shown.
                if (analyzer != null) {
                    try {
                        analyzer.stop();
                    } catch (Exception e) {
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // On failure no sticker is added and the shared bitmap is left unchanged; the
                // message is shown and the analyzer is still stopped.
                waitingDialogue.dismiss();
                showError(e.getMessage());
                try {
                    analyzer.stop();
                } catch (Exception ignored) {
                }
            }
        });


    }


}
