/*
 * Fills the editor's bottom menu from parallel icon and label arrays and keeps at most one item
 * highlighted. A tap records the item's adapter position as pressed, rebinds every row so the old
 * highlight clears and the new one shows, and then reports the position to the listener.
 * buttonUnpress sets pressed back to -1, which matches no row.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.decentapps.backgrounderaser.backgroundchanger.R;

import interfaces.item_click_listener;

/** The editor's bottom menu; the tapped item stays pressed until buttonUnpress(). */
public class bottom_recycler_adapter_h extends RecyclerView.Adapter<bottom_recycler_adapter_h.Holder> {
    private final int[] images;
    private final String[] texts;
    private final item_click_listener listener;
    private int pressed = -1;

    /**
     * texts must be at least as long as images, since the count comes from images alone; context
     * is not kept.
     */
    public bottom_recycler_adapter_h(int[] images, String[] texts, Context context, item_click_listener listener) {
        this.images = images;
        this.texts = texts;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        holder.image.setImageResource(images[position]);
        holder.text.setText(texts[position]);
        // 0 is fully transparent, so a recycled holder that was shown pressed loses the highlight
        // when it is bound to another row.
        holder.itemView.setBackgroundColor(position == pressed ? 0xFFB3E5FC : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time rather than the one bound earlier, since rows can
                // move after binding.
                pressed = holder.getAdapterPosition();
                notifyDataSetChanged();
                listener.onItemClick(pressed);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    public void buttonUnpress() {
        pressed = -1;
        notifyDataSetChanged();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView text;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.item_img);
            text = view.findViewById(R.id.item_text);
        }
    }
}
