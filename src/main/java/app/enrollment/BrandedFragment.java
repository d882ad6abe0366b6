/*
 * Abstract base fragment that looks up branding through its host and applies it to two views: a
 * next-action view and a logo image. onViewCreated binds both views, and onResume calls
 * loadBrandingManager. That method gets a Context from the activity by a reflective call and, when
 * the context is a BrandingProvider, passes its Branding to applyBranding. The logo is then
 * requested at the logo view's measured width and height, so that request is posted to run after
 * layout. Any failure in the lookup is rethrown unchanged.
 */
package app.enrollment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import branding.Branding;
import branding.BrandingApplier;
import branding.BrandingProvider;

import com.lanrilor.simplifiedenrollment.views.AWNextActionView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.Random2;
import app.loader.RuntimeSeeds;
import app.loader.IntCodec2;
import app.loader.StringCursor2;

import app.network.ResourceIds;

import v.i_2;

public abstract class BrandedFragment extends Fragment implements BrandingApplier {

    public AWNextActionView nextActionView;

    public ImageView logoView;

    private void setLogoBitmap(Bitmap logo) {
        logoView.setImageBitmap(logo);
    }

    @Override
    public void applyBranding(Branding brandingManager) {
        brandingManager.applyNextActionBranding(nextActionView);

        // Posting defers the request until the view has been laid out, since getWidth and
        // getHeight can still be zero before the first layout pass.
        logoView.post(() -> BrandedFragment.this.requestLogoBitmap(brandingManager));
    }

    public void loadBrandingManager() {
        try {
            FragmentActivity activity = getActivity();
            // Resolves the class and method that supply the branding context at runtime
            short classKey = (short) (RuntimeSeeds.seed() ^ 0xc88);
            short classStep = (short) (RuntimeSeeds.seed() ^ 0x6b1b);
            int[] classNameCodePoints = new int[23];
            StringCursor2 classNameCursor = new StringCursor2("");
            int classNameLength = 0;
            while (classNameCursor.hasNext()) {
                int codePoint = classNameCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                // Each code point is shifted by its index times classStep, XORed with classKey,
                // before being re-encoded. Both keys come from the runtime seed, and the array
                // holds at most 23 code points.
                classNameCodePoints[classNameLength] = codec.encode((classNameLength * classStep ^ classKey) + codec.decode(codePoint));
                classNameLength++;
            }
            Class<?> contextClass = Class.forName(new String(classNameCodePoints, 0, classNameLength));
            short methodKey = (short) (Random2.seed() ^ 0xffff8149);
            int[] methodNameCodePoints = new int[21];
            StringCursor2 methodNameCursor = new StringCursor2("");
            int methodNameLength = 0;
            while (methodNameCursor.hasNext()) {
                int codePoint = methodNameCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                // The method name uses a different rule from the class name: each code point is
                // lowered by methodKey plus its position.
                methodNameCodePoints[methodNameLength] = codec.encode(codec.decode(codePoint) - (methodKey + methodNameLength));
                methodNameLength++;
            }
            // A null parameter-type array selects a public method that takes no arguments.
            Method contextMethod = contextClass.getMethod(new String(methodNameCodePoints, 0, methodNameLength), null);
            Object result;
            try {
                contextMethod.setAccessible(true);
                result = contextMethod.invoke(activity, null);
            } catch (InvocationTargetException invocationException) {
                // Unwrapping the cause lets the called method's own exception reach the outer
                // catch and be rethrown as it is, instead of as an InvocationTargetException.
                throw invocationException.getCause();
            }
            Context context = (Context) result;
            // A result that is null or not a BrandingProvider fails this test, so nothing is
            // applied.
            if (context instanceof BrandingProvider) {
                Branding brandingManager = ((BrandingProvider) context).getBranding();
                applyBranding(brandingManager);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final void requestLogoBitmap(Branding brandingManager) {
        // The callback puts the bitmap into logoView. The width and height are read when this
        // runs, which is why applyBranding posts the call.
        brandingManager.loadInputBrandingSized(bitmap -> BrandedFragment.this.setLogoBitmap(bitmap), logoView.getWidth(), logoView.getHeight());
    }

    @Override
    @i_2
    public void onResume() {
        super.onResume();
        // The lookup runs on every resume, so branding is applied again each time the fragment
        // returns to the foreground.
        loadBrandingManager();
    }

    @Override
    @i_2
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both views must be bound before onResume, because applyBranding and requestLogoBitmap
        // dereference them.
        nextActionView = view.findViewById(ResourceIds.Id.next_action_view);
        logoView = view.findViewById(ResourceIds.Id.logo_image);
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked throwable escapes without a throws
        // clause. The RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
