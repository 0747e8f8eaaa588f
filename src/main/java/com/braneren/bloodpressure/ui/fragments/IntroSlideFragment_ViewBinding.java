/*
 * Binds the container, title, text and two image fields of an IntroSlideFragment to views found by
 * id in the given layout, after the base fragment's bindings. Each lookup is required, so a
 * missing id fails with an exception that names the field. unbind nulls those fields and then
 * clears the base bindings.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class IntroSlideFragment_ViewBinding extends BaseFragment_ViewBinding {
   private IntroSlideFragment target;

   @UiThread
   public IntroSlideFragment_ViewBinding(IntroSlideFragment target, View source) {
      super(target, source);
      this.target = target;
      target.containerView = Utils.findRequiredView(source, R.id.content_view, "field 'containerView'");
      target.titleView = Utils.findRequiredViewAsType(source, R.id.slide_title, "field 'titleView'", TextView.class);
      target.textView = Utils.findRequiredViewAsType(source, R.id.slide_text, "field 'textView'", TextView.class);
      target.imageView = Utils.findRequiredViewAsType(source, R.id.slide_image, "field 'imageView'", ImageView.class);
      target.parallaxImageView = Utils.findRequiredViewAsType(source, R.id.slide_image_parallax, "field 'parallaxImageView'", ImageView.class);
   }

   public void unbind() {
      IntroSlideFragment target = this.target;
      // A cleared target means unbind already ran, so a second call throws instead of nulling the
      // fields again.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.containerView = null;
         target.titleView = null;
         target.textView = null;
         target.imageView = null;
         target.parallaxImageView = null;
         super.unbind();
      }
   }
}
