/*
 * Shows either a remote page or a bundled asset file in a web view hosted by a preference-style
 * fragment. onCreateView inflates the layout and applies dark mode to the web view. It then uses
 * reflection to call an int-taking method on the view and install a WebViewClient that loads each
 * requested URL into the same view, and finally copies the URL and asset name from the arguments.
 * onActivityCreated then calls loadContent, which loads pageUrl when it is non-empty; otherwise it
 * reads and wraps the asset and passes it to a five-argument loading method. Class and method
 * names for the reflective calls are rebuilt at run time from strings and seeded keys. The webView
 * field must be set by onCreateView before any loading runs.
 */
package app.about;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import app.util2.CursorUtil;
import app.util2.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import js.WebViewExtensions2;

import app.loader.ClassNameDecoder;
import app.loader.IntCodec2;
import app.loader.MethodNameDecoder;
import app.loader.NameDecoder;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.RuntimeSeeds;
import app.loader.SecureRandomSource;
import app.loader.SecureRandomSource2;
import app.loader.SeedMixer;
import app.loader.SeedState;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;
import app.loader.TypeNameDecoder;

import app.network.ResourceIds;

public class AssetPageFragment extends PreferenceFragmentCompat {

    /**
     * Bundle keys read by readArguments; whoever creates the fragment stores the page URL and
     * asset name under these.
     */
    public static final String ARG_URL_KEY = "";
    public static final String ARG_ASSET_KEY = "";

    /**
     * Asset path given to AssetManager.open; set from the arguments, and replaced by getAssetName
     * with a fixed default when empty.
     */
    public String assetName;
    /**
     * Remote address; when non-empty it wins over assetName in loadContent.
     */
    public String pageUrl;
    /**
     * Assigned in onCreateView; loadContent, loadUrl and the installed client all invoke methods
     * on it, so they must run after the view exists.
     */
    public WebView webView;

    /**
     * Returns the asset name with surrounding whitespace trimmed. A null or empty field is logged
     * and overwritten with a fixed default, so the log is written only on the first such call.
     */
    private String getAssetName()
    {
        if ( TextUtils.isEmpty( assetName ) )
        {
            Logger2.debug(
                    "",
                    "" );
            assetName =
                    "";
        }
        return assetName.trim();
    }

    /**
     * Left empty: this fragment builds its view in onCreateView rather than from a preference
     * hierarchy.
     */
    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
    }

    /**
     * Inflates the page layout and configures the web view before returning the root. Any
     * throwable from the reflective steps is rethrown unchecked through rethrow, including a
     * target method's own exception unwrapped from InvocationTargetException.
     */
    @Override
    public View onCreateView ( LayoutInflater inflater,
                               ViewGroup container,
                               Bundle savedInstanceState )
    {
        try
        {
            View root = inflater.inflate( ResourceIds.Layout.asset_page,
                    container,
                    false );
            webView = root.findViewById( ResourceIds.Id.web_view );
            WebViewExtensions2.applySystemDarkMode(webView);

            // Resolves a class from a name produced by a decoder helper, then finds a public
            // method on it that takes one int. Both decoder keys are fixed constants XORed with a
            // seed value.
            Class<?> webViewClass = Class.forName( StringDecoder2.decodeClassName( "",
                    (short) ( SecureRandomSource2.seed() ^ 0xffffd0e8 ) ) );
            Method intSetter = webViewClass.getMethod( MethodNameDecoder.decodeMethodName( "",
                    (short) ( SeedState.seed() ^ 0xffffd151 ),
                    (short) ( SeedState.seed() ^ 0xffffff78 ) ), int.class );
            try
            {
                intSetter.setAccessible( true );
                // Invokes that method on webView with a fixed int argument.
                intSetter.invoke( webView, 33554432 );
            }
            catch ( InvocationTargetException exc )
            {
                // Unwrapping passes on the called method's real exception instead of the
                // reflection wrapper.
                throw exc.getCause();
            }

            // On each URL override, the client resolves a view class, a parameter class and a
            // one-argument loading method by reflection. It invokes that method on the view it was
            // handed and returns true, so the navigation stays inside this app's view.
            WebViewClient client = new WebViewClient()
            {
                @Override
                public boolean shouldOverrideUrlLoading ( WebView view, String url )
                {
                    try
                    {
                        // Each source code point is turned into a value by its codec. An offset is
                        // added, and the result is converted back into a code point.
                        short key = (short) ( SeedState.seed() ^ 0xfffffd10 );
                        // The rebuilt name must fit in 22 code points, or the array store throws
                        // ArrayIndexOutOfBoundsException.
                        int[] classChars = new int[22];
                        StringCursor2 cursor = new StringCursor2( "" );
                        int length = 0;
                        while ( cursor.hasNext() )
                        {
                            int codePoint = cursor.next();
                            IntCodec2 codec = IntCodec2.of( codePoint );
                            int value = codec.toValue( codePoint );
                            short[] mask = StringDecoder2.MASK;
                            // Because + binds tighter than ^, the offset is mask[i] ^ (2*key + i).
                            // The mask table repeats, so index i uses entry i % mask.length.
                            classChars[length] = codec.fromValue( ( mask[length % mask.length] ^ key + key + length ) + value );
                            length++;
                        }
                        Class<?> viewClass = Class.forName( new String( classChars, 0, length ) );
                        Class<?> urlClass = Class.forName( StringDecoder2.decodeClassName( "",
                                (short) ( SecureRandomSource.seed() ^ 0xffff9cb9 ) ) );
                        Method urlLoader = viewClass.getMethod( MethodNameDecoder.decodeMethodName( "",
                                (short) ( SecureRandomSource.seed() ^ 0xffff9d04 ),
                                (short) ( SecureRandomSource.seed() ^ 0xffffd7ce ) ), urlClass );
                        try
                        {
                            urlLoader.setAccessible( true );
                            urlLoader.invoke( view, url );
                            // Returning true reports the URL as handled by the app, so the view
                            // does not treat it as an unhandled navigation.
                            return true;
                        }
                        catch ( InvocationTargetException exc )
                        {
                            throw exc.getCause();
                        }
                    }
                    catch ( Throwable thrown )
                    {
                        // shouldOverrideUrlLoading cannot declare checked exceptions, so rethrow
                        // passes them out undeclared.
                        throw rethrow( thrown );
                    }
                }
            };

            // Each code point's value becomes value + key + index + offset. For example, with key
            // 5 and offset 1, index 2 adds 8.
            short classKey = (short) ( SecureRandomSource2.seed() ^ 0xffffe6b8 );
            short classOffset = (short) ( SecureRandomSource2.seed() ^ 0xffff9f58 );
            int[] classChars = new int[22];
            StringCursor2 classCursor = new StringCursor2( "" );
            int classLength = 0;
            while ( classCursor.hasNext() )
            {
                int codePoint = classCursor.next();
                IntCodec2 codec = IntCodec2.of( codePoint );
                classChars[classLength] = codec.fromValue( classKey + classLength + codec.toValue( codePoint ) + classOffset );
                classLength++;
            }
            Class<?> targetClass = Class.forName( new String( classChars, 0, classLength ) );
            // Parameter type of the setter found below; getMethod matches it exactly.
            Class<?> clientClass = Class.forName( ClassNameDecoder.decodeClassName( "",
                    (short) ( Random2.seed() ^ 0x31fa ) ) );

            // Each value has (methodKey ^ index) subtracted. With key 3, indexes 0, 1 and 2
            // subtract 3, 2 and 1.
            short methodKey = (short) ( SecureRandomSource.seed() ^ 0xffff9395 );
            int[] methodChars = new int[16];
            StringCursor2 methodCursor = new StringCursor2( "" );
            int methodLength = 0;
            while ( methodCursor.hasNext() )
            {
                int codePoint = methodCursor.next();
                IntCodec2 codec = IntCodec2.of( codePoint );
                methodChars[methodLength] = codec.fromValue( codec.toValue( codePoint ) - ( methodKey ^ methodLength ) );
                methodLength++;
            }
            Method clientSetter = targetClass.getMethod( new String( methodChars, 0, methodLength ), clientClass );
            try
            {
                clientSetter.setAccessible( true );
                // Installs the client on webView; from here on, navigations go through the
                // override above.
                clientSetter.invoke( webView, client );
            }
            catch ( InvocationTargetException exc )
            {
                throw exc.getCause();
            }
            // Runs after the view is built but before onActivityCreated calls loadContent, so
            // pageUrl and assetName are filled by then.
            readArguments(getArguments());
            return root;
        }
        catch ( Throwable thrown )
        {
            throw rethrow( thrown );
        }
    }

    /**
     * Copies the URL and asset name from the bundle. With no bundle, both fields keep their
     * current values and only a debug line is logged; the defaults in getAssetName and hasPageUrl
     * then decide what loads.
     */
    public final void readArguments(Bundle arguments) {
        if ( arguments != null )
        {
            pageUrl = arguments.getString( ARG_URL_KEY );
            assetName = arguments.getString( ARG_ASSET_KEY );
        }
        else
        {
            Logger2.debug(
                    "",
                    "" );
        }
    }

    @Override
    public void onActivityCreated ( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
        // Called here rather than in onCreateView so that both webView and the argument fields are
        // already set.
        loadContent();
    }

    /**
     * Prefers pageUrl; otherwise it reads the asset and builds the MIME type, the view class and
     * five parameter classes. It then calls the matching loading method on webView, and every
     * throwable is rethrown unchecked.
     */
    public final void loadContent() {
        try
        {
            if ( hasPageUrl() )
            {
                loadUrl();
                // Returning here skips the asset path entirely.
                return;
            }
            // readAsset returns an empty string on an IOException, so a missing asset loads empty
            // content rather than failing.
            String assetHtml = readAsset( getAssetName() );
            String encoding = StringDecoder2.decodeValue( "", (short) ( RandomSource.seed() ^ 0xffffbf57 ) );

            short mimeKey = (short) ( SeedMixer.seed() ^ 0xffffa1fe );
            short mimeStep = (short) ( SeedMixer.seed() ^ 0xffffbb73 );
            int[] mimeChars = new int[9];
            StringCursor2 mimeCursor = new StringCursor2( "" );
            int mimeLength = 0;
            while ( mimeCursor.hasNext() )
            {
                int codePoint = mimeCursor.next();
                IntCodec2 codec = IntCodec2.of( codePoint );
                // Precedence makes the subtracted amount (index * step) ^ key. With step 2 and key
                // 1, index 3 subtracts 6 ^ 1 = 7.
                mimeChars[mimeLength] = codec.fromValue( codec.toValue( codePoint ) - ( mimeLength * mimeStep ^ mimeKey ) );
                mimeLength++;
            }
            String mimeType = new String( mimeChars, 0, mimeLength );

            short viewKey = (short) ( SeedState.seed() ^ 0xffffd50f );
            short viewStep = (short) ( SeedState.seed() ^ 0xffffd57c );
            int[] viewChars = new int[22];
            StringCursor2 viewCursor = new StringCursor2( "" );
            int viewLength = 0;
            while ( viewCursor.hasNext() )
            {
                int codePoint = viewCursor.next();
                IntCodec2 codec = IntCodec2.of( codePoint );
                int value = codec.toValue( codePoint );
                short[] mask = StringDecoder2.MASK;
                // The offset here is mask[i % mask.length] ^ (2*viewKey + index*viewStep); the
                // step scales the position term.
                viewChars[viewLength] = codec.fromValue( ( mask[viewLength % mask.length] ^ viewKey + viewKey + viewLength * viewStep ) + value );
                viewLength++;
            }
            Class<?> viewClass = Class.forName( new String( viewChars, 0, viewLength ) );

            short firstKey = (short) ( SecureRandomSource.seed() ^ 0xffffebae );
            int[] firstChars = new int[16];
            StringCursor2 firstCursor = new StringCursor2( "" );
            int firstLength = 0;
            while ( firstCursor.hasNext() )
            {
                int codePoint = firstCursor.next();
                IntCodec2 codec = IntCodec2.of( codePoint );
                // Adds twice the key plus the index to each value.
                firstChars[firstLength] = codec.fromValue( firstKey + firstKey + firstLength + codec.toValue( codePoint ) );
                firstLength++;
            }
            Class<?> firstParam = Class.forName( new String( firstChars, 0, firstLength ) );
            Class<?> secondParam = Class.forName( NameDecoder.decodeClassName( "",
                    (short) ( RuntimeSeeds.seed() ^ 0x182b ),
                    (short) ( RuntimeSeeds.seed() ^ 0x3ef9 ) ) );
            Class<?> thirdParam = Class.forName( StringDecoder3.decodeClassName( "",
                    (short) ( SecureRandomSource.seed() ^ 0xffff9aec ) ) );

            short fourthKey = (short) ( SecureRandomSource.seed() ^ 0xfffff0a9 );
            int[] fourthChars = new int[16];
            StringCursor2 fourthCursor = new StringCursor2( "" );
            int fourthLength = 0;
            while ( fourthCursor.hasNext() )
            {
                int codePoint = fourthCursor.next();
                IntCodec2 codec = IntCodec2.of( codePoint );
                // Adds the key plus the index to each value.
                fourthChars[fourthLength] = codec.fromValue( fourthKey + fourthLength + codec.toValue( codePoint ) );
                fourthLength++;
            }
            Class<?> fourthParam = Class.forName( new String( fourthChars, 0, fourthLength ) );

            short fifthKey = (short) ( SecureRandomSource.seed() ^ 0xffff9c45 );
            short fifthOffset = (short) ( SecureRandomSource.seed() ^ 0xffffad65 );
            int[] fifthChars = new int[16];
            StringCursor2 fifthCursor = new StringCursor2( "" );
            int fifthLength = 0;
            while ( fifthCursor.hasNext() )
            {
                int codePoint = fifthCursor.next();
                IntCodec2 codec = IntCodec2.of( codePoint );
                // Adds key and index, then removes the offset; with key 10 and offset 4, index 1
                // adds 7.
                fifthChars[fifthLength] = codec.fromValue( fifthKey + fifthLength + codec.toValue( codePoint ) - fifthOffset );
                fifthLength++;
            }
            Class<?> fifthParam = Class.forName( new String( fifthChars, 0, fifthLength ) );

            // getMethod needs the five parameter types in this exact order, so each Class.forName
            // above must succeed. Otherwise ClassNotFoundException or NoSuchMethodException
            // reaches the outer catch.
            Method dataLoader = viewClass.getMethod( NameDecoder.decodeMethodName( "",
                    (short) ( RuntimeSeeds.seed() ^ 0xbd6 ) ),
                    firstParam, secondParam, thirdParam, fourthParam, fifthParam );
            try
            {
                dataLoader.setAccessible( true );
                // The first and last arguments are null; the HTML, MIME type and encoding fill the
                // middle three.
                dataLoader.invoke( webView, null, assetHtml, mimeType, encoding, null );
            }
            catch ( InvocationTargetException exc )
            {
                throw exc.getCause();
            }
        }
        catch ( Throwable thrown )
        {
            throw rethrow( thrown );
        }
    }

    /**
     * True only for a non-null, non-empty URL. A string of spaces counts as present, and loadUrl
     * then trims it to empty.
     */
    public final boolean hasPageUrl() {
        return !TextUtils.isEmpty( pageUrl );
    }

    /**
     * Trims pageUrl and invokes a one-argument loading method on webView through reflection.
     * pageUrl must be non-null, which callers ensure through hasPageUrl.
     */
    public final void loadUrl() throws Throwable {
        String url = pageUrl.trim();
        Class<?> viewClass = Class.forName( TypeNameDecoder.decodeClassName( "",
                (short) ( RandomSource.seed() ^ 0xfffffacd ),
                (short) ( RandomSource.seed() ^ 0xffffc6d0 ) ) );

        short paramKey = (short) ( SecureRandomSource.seed() ^ 0xffff9764 );
        int[] paramChars = new int[16];
        StringCursor2 paramCursor = new StringCursor2( "" );
        int paramLength = 0;
        while ( paramCursor.hasNext() )
        {
            int codePoint = paramCursor.next();
            IntCodec2 codec = IntCodec2.of( codePoint );
            // Subtracts 2*key + index from each value; with key 4, index 1 subtracts 9.
            paramChars[paramLength] = codec.fromValue( codec.toValue( codePoint ) - ( paramKey + paramKey + paramLength ) );
            paramLength++;
        }
        Class<?> urlClass = Class.forName( new String( paramChars, 0, paramLength ) );
        Method urlLoader = viewClass.getMethod( StringDecoder3.decodeMethodName( "",
                (short) ( SecureRandomSource.seed() ^ 0xffffb2a6 ) ), urlClass );
        try
        {
            urlLoader.setAccessible( true );
            urlLoader.invoke( webView, url );
        }
        catch ( InvocationTargetException exc )
        {
            throw exc.getCause();
        }
    }

    /**
     * Gets the AssetManager through a reflective no-argument call on the activity and reads the
     * whole file. It returns the text wrapped by wrapHtml. On an IOException it logs and returns
     * an unwrapped empty string.
     */
    public final String readAsset ( String filename ) throws Throwable
    {
        InputStream stream = null;
        try
        {
            FragmentActivity activity = getActivity();

            short classKey = (short) ( RandomSource.seed() ^ 0xffffe25c );
            int[] classChars = new int[23];
            StringCursor2 classCursor = new StringCursor2( "" );
            int classLength = 0;
            while ( classCursor.hasNext() )
            {
                int codePoint = classCursor.next();
                IntCodec2 codec = IntCodec2.of( codePoint );
                // Each value gets (key ^ index) added; with key 6, index 3 adds 5.
                classChars[classLength] = codec.fromValue( ( classKey ^ classLength ) + codec.toValue( codePoint ) );
                classLength++;
            }
            Class<?> activityClass = Class.forName( new String( classChars, 0, classLength ) );

            short methodKey = (short) ( RandomSource.seed() ^ 0xfffff341 );
            int[] methodChars = new int[9];
            StringCursor2 methodCursor = new StringCursor2( "" );
            int methodLength = 0;
            while ( methodCursor.hasNext() )
            {
                int codePoint = methodCursor.next();
                IntCodec2 codec = IntCodec2.of( codePoint );
                methodChars[methodLength] = codec.fromValue( codec.toValue( codePoint ) - ( methodKey ^ methodLength ) );
                methodLength++;
            }
            Method assetsGetter = activityClass.getMethod( new String( methodChars, 0, methodLength ) );
            AssetManager assets;
            try
            {
                assetsGetter.setAccessible( true );
                assets = (AssetManager) assetsGetter.invoke( activity );
            }
            catch ( InvocationTargetException exc )
            {
                throw exc.getCause();
            }
            // The stream is assigned before reading so the finally block can close it even if a
            // read fails.
            stream = assets.open( filename );
            ByteArrayOutputStream out =
                    new ByteArrayOutputStream();
            int input;
            // Reads one byte per call and buffers everything in memory. toString then decodes with
            // the platform default charset.
            while ( ( input = stream.read() ) != -1 )
                out.write( input );
            return wrapHtml( out.toString() );
        }
        catch( IOException exc )
        {
            // Builds the log tag: each value gets (index * step) ^ key added.
            short tagKey = (short) ( RuntimeSeeds.seed() ^ 0x14e0 );
            short tagStep = (short) ( RuntimeSeeds.seed() ^ 0x5c8b );
            int[] tagChars = new int[49];
            StringCursor2 tagCursor = new StringCursor2( "" );
            int tagLength = 0;
            while ( tagCursor.hasNext() )
            {
                int codePoint = tagCursor.next();
                IntCodec2 codec = IntCodec2.of( codePoint );
                tagChars[tagLength] = codec.fromValue( ( tagLength * tagStep ^ tagKey ) + codec.toValue( codePoint ) );
                tagLength++;
            }
            Logger2.error(
                    new String( tagChars, 0, tagLength ),
                    exc.getMessage() );
            // This fallback is not passed through wrapHtml.
            return "";
        }
        finally
        {
            // Runs on success and failure alike; stream is still null if the getter or open threw.
            CursorUtil.closeQuietly( stream );
        }
    }

    /**
     * Surrounds the asset text with the class's fixed leading and trailing text, without escaping
     * it.
     */
    public final String wrapHtml ( String inner )
    {
        return ""
                + inner + "";
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow ( Throwable thrown ) throws T
    {
        // The cast is unchecked and erased at run time, so a checked exception passes out of a
        // method that does not declare it. The RuntimeException return type only lets callers
        // write "throw rethrow(...)" so the compiler sees the branch end.
        throw (T) thrown;
    }

}
