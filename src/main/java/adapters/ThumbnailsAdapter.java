/*
 * Binds one filter preview per ThumbnailItem into the parent's item layout. It keeps the parent's
 * holder and inflation but replaces the binding and the count. A tap passes that item's filter to
 * the callback, so the caller decides how to apply it.
 */
package adapters;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.zomato.photofilters.utils.ThumbnailCallback;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

/** A filtered thumbnail and name per filter, in the menu's item view; a tap applies that filter. */
public class ThumbnailsAdapter extends bottom_recycler_adapter_h {
    private final List<ThumbnailItem> items;
    private final ThumbnailCallback callback;

    public ThumbnailsAdapter(Context context, List<ThumbnailItem> items, ThumbnailCallback callback) {
        // The parent's arrays and listener stay null; this works only because both methods that
        // read them, onBindViewHolder and getItemCount, are overridden here.
        super(null, null, context, null);
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final ThumbnailItem item = items.get(position);
        holder.image.setImageBitmap(item.image);
        holder.text.setText(item.filter.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onThumbnailClick(item.filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
