// Stand-in for the ir.apend image slider library (Slider), written for this app's calls:
// a horizontal strip of the slides' images (Picasso) that reports a tap with its position.
package ir.apend.slider.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.List;

import ir.apend.slider.model.Slide;

/**
 * Shows the slides side by side in a plain horizontal scroll strip, each 300dp wide, with no
 * paging, indicator or timed sliding as the library's ViewPager-based slider has.
 */
public class Slider extends FrameLayout {

    private final LinearLayout strip;
    private AdapterView.OnItemClickListener itemClickListener;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        scroll.addView(strip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void addSlides(List<Slide> slides) {
        int width = (int) (300 * getResources().getDisplayMetrics().density);
        for (final Slide slide : slides) {
            final int position = strip.getChildCount();
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(null, imageView, position, slide.getId());
                    }
                }
            });
            strip.addView(imageView, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            Picasso.with(getContext()).load(slide.getImageUrl()).into(imageView);
        }
    }
}
