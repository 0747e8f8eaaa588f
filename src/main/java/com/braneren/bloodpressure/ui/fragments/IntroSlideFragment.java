/*
 * Shows one intro slide chosen by a position argument, with a title, text, a foreground image and
 * a background image that can be shifted sideways for a parallax effect. newInstance packs the
 * position, paddings and offset into the arguments. initFragment fills the views, fills any
 * still-null padding and offset fields from those arguments, then applies them. The two public
 * setters let a host change padding and offset later. Each setter applies its change at once if
 * the views are bound, and otherwise only stores it.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.braneren.bloodpressure.R;

import icepick.State;

public class IntroSlideFragment extends BaseFragment {
   private static final String KEY_BOTTOM_PADDING = "bottomPadding";
   private static final String KEY_PARALLAX_OFFSET = "parallaxOffset";
   private static final String KEY_POSITION = "position";
   private static final String KEY_TOP_PADDING = "topPadding";
   /**
    * Divisor of the parallax image width, so a shift is at most a quarter of that width.
    */
   public static final int PARALLAX_MODIFIER = 4;
   /**
    * Both arrays are indexed by the same position as the title and text string arrays, so there
    * are four slides and a position outside 0 to 3 throws.
    */
   private static final int[] SLIDE_IMAGES = new int[]{R.drawable.intro_slide_1, R.drawable.intro_slide_2, R.drawable.intro_slide_3, R.drawable.intro_slide_4};
   private static final int[] SLIDE_PARALLAX_IMAGES = new int[]{R.drawable.intro_slide_parallax_1, R.drawable.intro_slide_parallax_2, R.drawable.intro_slide_parallax_3, R.drawable.intro_slide_parallax_4};
   @BindView(R.id.content_view)
   View containerView;
   @State
   Integer bottomPadding;
   @State
   Float parallaxOffset;

   @BindView(R.id.slide_image)
   ImageView imageView;
   @BindView(R.id.slide_image_parallax)
   ImageView parallaxImageView;
   @BindView(R.id.slide_text)
   TextView textView;
   @BindView(R.id.slide_title)
   TextView titleView;
   @State
   Integer topPadding;

   private void initViews() {
      Resources resources = this.getResources();
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         // getInt returns 0 when the key is absent, which shows the first slide.
         int position = arguments.getInt(KEY_POSITION);
         String title = resources.getStringArray(R.array.intro_slide_titles)[position];
         this.titleView.setText(title);
         String text = resources.getStringArray(R.array.intro_slide_texts)[position];
         this.textView.setText(text);
         this.imageView.setImageResource(SLIDE_IMAGES[position]);
         this.parallaxImageView.setImageResource(SLIDE_PARALLAX_IMAGES[position]);
      }
   }

   private void loadValues() {
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         // The null checks keep values restored from saved state or set through the setters before
         // init, and fall back to the newInstance arguments only when nothing else set them.
         if (this.topPadding == null) {
            this.topPadding = arguments.getInt(KEY_TOP_PADDING);
         }

         if (this.bottomPadding == null) {
            this.bottomPadding = arguments.getInt(KEY_BOTTOM_PADDING);
         }

         if (this.parallaxOffset == null) {
            this.parallaxOffset = arguments.getFloat(KEY_PARALLAX_OFFSET);
         }
      }
   }

   public static IntroSlideFragment newInstance(int position, int topPadding, int bottomPadding, float parallaxOffset) {
      IntroSlideFragment fragment = new IntroSlideFragment();
      Bundle arguments = new Bundle();
      arguments.putInt(KEY_POSITION, position);
      arguments.putInt(KEY_TOP_PADDING, topPadding);
      arguments.putInt(KEY_BOTTOM_PADDING, bottomPadding);
      arguments.putFloat(KEY_PARALLAX_OFFSET, parallaxOffset);
      fragment.setArguments(arguments);
      return fragment;
   }

   private void updateParallaxOffset() {
      // The null check lets setParallaxOffset run before the views are bound; the stored value is
      // applied later by initFragment.
      if (this.parallaxImageView != null) {
         int translation = 0;
         // Offsets of exactly 0 and 1 give no shift. Otherwise the width is divided by 4 with
         // integer division before scaling. For example, width 802 gives 200, offset 0.5 gives
         // 100, and the view moves to translationX -100.
         if (this.parallaxOffset != 0.0F && this.parallaxOffset != 1.0F) {
            translation = (int) (this.parallaxImageView.getWidth() / PARALLAX_MODIFIER * this.parallaxOffset);
         }

         this.parallaxImageView.setTranslationX(-translation);
      }
   }

   private void updateSlidePadding() {
      // Only top and bottom padding change; left and right keep the container's current values.
      if (this.containerView != null) {
         this.containerView.setPadding(this.containerView.getPaddingLeft(), this.topPadding, this.containerView.getPaddingRight(), this.bottomPadding);
      }
   }

   protected void initFragment(View fragmentView) {
      this.initViews();
      // loadValues must run before the two update calls, because they unbox topPadding,
      // bottomPadding and parallaxOffset.
      this.loadValues();
      this.updateSlidePadding();
      this.updateParallaxOffset();
   }

   protected int getLayoutResource() {
      return R.layout.fragment_intro_slide;
   }

   public void setParallaxOffset(float parallaxOffset) {
      this.parallaxOffset = parallaxOffset;
      this.updateParallaxOffset();
   }

   public void setSlidePadding(int topPadding, int bottomPadding) {
      this.topPadding = topPadding;
      this.bottomPadding = bottomPadding;
      this.updateSlidePadding();
   }
}
