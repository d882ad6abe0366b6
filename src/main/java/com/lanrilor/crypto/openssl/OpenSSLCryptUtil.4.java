package com.lanrilor.crypto.openssl;

import android.content.Context;
import android.content.res.AssetManager;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.storage.PreferenceErrorListener;
import com.lanrilor.util.FileUtils;

import cryptoapi.CryptoApi;
import app.util2.ErrorReporter2;
import app.util2.CursorUtil;
import app.util2.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.concurrent.locks.Lock;

import app.loader.SecureRandomSource;
import app.loader.RandomSource;
import app.loader.ReflectionHelper2;
import app.loader.SeedMixer;
import app.loader.StringDecoder2;
import app.loader.Random2;
import app.loader.StringDecoder3;
import app.loader.ReflectUtils;
import app.loader.ReflectUtil;
import app.loader.CertUtils;
import app.loader.SdkProbe;
import app.loader.Launcher;
import app.loader.RuntimeSeeds;
import app.loader.ReflectUtil2;
import app.loader.MersenneRandom;
import decoding.CharDecoder;
import decoding.CharIterator;
import app.loader.LazyState;
import decoding.ClassNames;
import app.loader.SecureRandomSource2;

import app.feature.FeatureModuleUtils;

import app.SdkModule;

public class OpenSSLCryptUtil implements CryptoApi
{
    private static volatile OpenSSLCryptUtil mInstance;
    private static byte[] ENCRYPTER_DEFAULT;
    private static Context mAppContext;
    private static final Lock mLock;
    private static OpenSSLWrapper sFips;

    public static Object dispatchCryptoOperation( int ident, Object ... args )
    {
        try
        {
            int divisor = RandomSource.nextInt() ^ 0xBF99ABD;
            final int selector = ident % divisor;

            switch ( selector )
            {
                case 36:
                {
                    byte[] aIv = (byte[]) args[0];
                    byte[] aKey = (byte[]) args[1];
                    byte[] aValue = (byte[]) args[2];
                    short aAlgVersion = (Short) args[3];

                    // AWSEC decryption runs under the shared lock
                    mLock.lock();
                    try
                    {
                        return OpenSSLCryptUtil.sFips.awDecryptAWSEC( aValue, aKey, aIv, 3,
                                AWSEC.AWSECPaddingType.nameForCode( aAlgVersion ) );
                    }
                    finally
                    {
                        mLock.unlock();
                    }
                }
                case 37:
                {
                    Context context = (Context) args[0];
                    if ( OpenSSLCryptUtil.mInstance == null )
                    {
                        synchronized ( OpenSSLCryptUtil.class )
                        {
                            if ( OpenSSLCryptUtil.mInstance == null )
                            {
                                short tagKey = ( short ) (RandomSource.nextInt() ^ 0xFFFF816C);
                                short tagOffset = ( short ) (RandomSource.nextInt() ^ 0xFFFFD893);
                                int[] tagCodes = new int[16];
                                int tagLength = 0;
                                for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                                {
                                    int ch = it.nextChar();
                                    CharDecoder dec = CharDecoder.forSelector( ch );
                                    tagCodes[tagLength] = dec.decode( tagKey + tagLength + dec.encode( ch ) + tagOffset );
                                    tagLength++;
                                }
                                String tag = new String( tagCodes, 0, tagLength );

                                String message = ReflectUtil.decode( "", ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFF86C4) );
                                Logger2.debug( tag, message );

                                OpenSSLCryptUtil.mInstance = new OpenSSLCryptUtil( context );
                            }
                        }
                    }
                    return OpenSSLCryptUtil.mInstance;
                }
                case 38:
                {
                    Context appContext = OpenSSLCryptUtil.mAppContext;
                    if ( appContext != null )
                    {
                        Class<?> contextClass = Class.forName( Launcher.decode( "", ( short ) (MersenneRandom.nextInt() ^ 0xFFFFBF5D) ) );
                        short nameKey = ( short ) (RuntimeSeeds.getHash() ^ 0x5329);
                        short nameStep = ( short ) (RuntimeSeeds.getHash() ^ 0x640A);
                        int[] nameCodes = new int[11];
                        int nameLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            nameCodes[nameLength] = dec.decode( (nameLength * nameStep ^ nameKey) + dec.encode( ch ) );
                            nameLength++;
                        }
                        Method dirGetter = contextClass.getMethod( new String( nameCodes, 0, nameLength ), null );

                        Object dir;
                        try
                        {
                            dirGetter.setAccessible( true );
                            dir = dirGetter.invoke( appContext, null );
                        } catch ( InvocationTargetException t1 )
                        {
                            throw t1.getCause();
                        }

                        if ( ( File ) dir == null )
                        {
                            return null;
                        }

                        StringBuilder pathBuilder = new StringBuilder();
                        Context appContext2 = OpenSSLCryptUtil.mAppContext;
                        short classKey = ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFFB3FA);
                        int[] classCodes = new int[23];
                        int classLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            classCodes[classLength] = dec.decode( dec.encode( ch ) - (classKey + classLength) );
                            classLength++;
                        }
                        Class<?> contextClass2 = Class.forName( new String( classCodes, 0, classLength ) );
                        short methodKey = ( short ) (RuntimeSeeds.getHash() ^ 0x30B4);
                        short methodStep = ( short ) (RuntimeSeeds.getHash() ^ 0x7869);
                        int[] methodCodes = new int[11];
                        int methodLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            methodCodes[methodLength] = dec.decode( dec.encode( ch ) - (methodLength * methodStep ^ methodKey) );
                            methodLength++;
                        }
                        Method dirGetter2 = contextClass2.getMethod( new String( methodCodes, 0, methodLength ), null );

                        Object dir2;
                        try
                        {
                            dirGetter2.setAccessible( true );
                            dir2 = dirGetter2.invoke( appContext2, null );
                        } catch ( InvocationTargetException t2 )
                        {
                            throw t2.getCause();
                        }

                        StringBuilder withDir = pathBuilder.append( ( ( File ) dir2 ).getAbsolutePath() );
                        short separatorKey = ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFFB9F2);
                        short separatorStep = ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFFF775);
                        int[] separatorCodes = new int[1];
                        int separatorLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            int code = dec.encode( ch );
                            short[] table = StringDecoder2.keyTable;
                            separatorCodes[separatorLength] = dec.decode( (table[separatorLength % table.length] ^ separatorKey + separatorKey + separatorLength * separatorStep) + code );
                            separatorLength++;
                        }
                        StringBuilder withSeparator = withDir.append( new String( separatorCodes, 0, separatorLength ) );
                        short fileKey = ( short ) (LazyState.getSeed() ^ 0xE5D);
                        int[] fileCodes = new int[12];
                        int fileLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            fileCodes[fileLength] = dec.decode( fileKey + fileKey + fileLength + dec.encode( ch ) );
                            fileLength++;
                        }
                        String path = withSeparator.append( new String( fileCodes, 0, fileLength ) ).toString();
                        File file = new File( path );

                        // Overwrite the file's contents before deleting it
                        FileUtils.zeroizeFile( file.getAbsolutePath(), file.length() );
                        boolean d = file.delete();

                        StringBuilder messageBuilder = new StringBuilder();
                        short messageKey = ( short ) (RandomSource.nextInt() ^ 0xFFFF83EF);
                        short messageOffset = ( short ) (RandomSource.nextInt() ^ 0xFFFF8D5C);
                        int[] messageCodes = new int[28];
                        int messageLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            messageCodes[messageLength] = dec.decode( dec.encode( ch ) - (messageKey + messageLength) + messageOffset );
                            messageLength++;
                        }
                        String message = messageBuilder.append( new String( messageCodes, 0, messageLength ) ).append( d ).toString();

                        short tagKey = ( short ) (RandomSource.nextInt() ^ 0xFFFFC6A6);
                        int[] tagCodes = new int[16];
                        int tagLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            tagCodes[tagLength] = dec.decode( tagKey + tagKey + tagKey + tagLength + dec.encode( ch ) );
                            tagLength++;
                        }
                        Logger2.debug( new String( tagCodes, 0, tagLength ), message );
                        return null;
                    }
                    return null;
                }
                case 39:
                {
                    Context c = (Context) args[0];
                    Object[] callArgs1 = new Object[] { ClassNames.decode( "", ( short ) (Random2.nextInt() ^ 0xFFFFD0FB) ) };
                    Class<?> fastClassResolver1 = Class.forName( ReflectUtil.decodePair( "", ( short ) (LazyState.getSeed() ^ 0x149D), ( short ) (LazyState.getSeed() ^ 0x4ABC) ) );
                    boolean passed = true;
                    Class[] paramTypes1 = new Class[]{ Class.forName( ReflectUtils.decode( "", ( short ) (Random2.nextInt() ^ 0xFFFF94BE) ) ) };
                    short nameKey = ( short ) (RuntimeSeeds.getHash() ^ 0x46E2);
                    short nameOffset = ( short ) (RuntimeSeeds.getHash() ^ 0x98C);
                    int[] nameCodes = new int[10];
                    int nameLength = 0;
                    for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                    {
                        int ch = it.nextChar();
                        CharDecoder dec = CharDecoder.forSelector( ch );
                        nameCodes[nameLength] = dec.decode( dec.encode( ch ) - (nameKey + nameLength) - nameOffset );
                        nameLength++;
                    }
                    String methodName1 = new String( nameCodes, 0, nameLength );
                    Method m1 = fastClassResolver1.getMethod( methodName1, paramTypes1 );

                    Object obj1;
                    try
                    {
                        m1.setAccessible( true );
                        obj1 = m1.invoke( c, callArgs1 );
                    } catch ( InvocationTargetException t1 )
                    {
                        throw t1.getCause();
                    }

                    if ( ( Boolean ) obj1 )
                    {
                        String argument = StringDecoder2.decodeWithDoubling( "", ( short ) (SecureRandomSource.nextInt2() ^ 0xFFFF8D5A) );
                        short classKey = ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFFEF26);
                        int[] classCodes = new int[23];
                        int classLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            int code = dec.encode( ch );
                            short[] table = StringDecoder2.keyTable;
                            classCodes[classLength] = dec.decode( (table[classLength % table.length] ^ classKey + classKey + classLength) + code );
                            classLength++;
                        }
                        Class<?> fastClassResolver = Class.forName( new String( classCodes, 0, classLength ) );
                        Class[] paramTypes2 = new Class[]{ Class.forName( StringDecoder2.decodeWithTriple( "", ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFFC87E) ) ) };
                        Object[] callArgs2 = new Object[]{ argument };
                        String methodName2 = ClassNames.decodeTable( "", ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFFE54E), ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFFE901) );
                        Method m2 = fastClassResolver.getMethod( methodName2, paramTypes2 );

                        Object obj2;
                        try
                        {
                            m2.setAccessible( true );
                            obj2 = m2.invoke( c, callArgs2 );
                        } catch ( InvocationTargetException t2 )
                        {
                            throw t2.getCause();
                        }

                        if ( !( Boolean ) obj2 )
                            passed = false;

                    }
                    else
                    {
                        passed = false;
                    }
                    return passed;
                }
                case 40:
                {
                    short tagKey = ( short ) (RuntimeSeeds.getHash() ^ 0x959);
                    short tagOffset = ( short ) (RuntimeSeeds.getHash() ^ 0x5B1);
                    int[] tagCodes = new int[16];
                    int tagLength = 0;
                    for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                    {
                        int ch = it.nextChar();
                        CharDecoder dec = CharDecoder.forSelector( ch );
                        tagCodes[tagLength] = dec.decode( tagKey + tagLength + dec.encode( ch ) + tagOffset );
                        tagLength++;
                    }
                    String tag = new String( tagCodes, 0, tagLength );
                    Context context = mAppContext;
                    short classKey = ( short ) (LazyState.getSeed() ^ 0x32C9);
                    int[] classCodes = new int[23];
                    int classLength = 0;
                    for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                    {
                        int ch = it.nextChar();
                        CharDecoder dec = CharDecoder.forSelector( ch );
                        classCodes[classLength] = dec.decode( (classKey ^ classLength) + dec.encode( ch ) );
                        classLength++;
                    }
                    Class<?> fastClassResolver2 = Class.forName( new String( classCodes, 0, classLength ) );
                    short methodKey = ( short ) (LazyState.getSeed() ^ 0x7CC6);
                    int[] methodCodes = new int[11];
                    int methodLength = 0;
                    for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                    {
                        int ch = it.nextChar();
                        CharDecoder dec = CharDecoder.forSelector( ch );
                        methodCodes[methodLength] = dec.decode( dec.encode( ch ) - (methodKey ^ methodLength) );
                        methodLength++;
                    }
                    Method m3 = fastClassResolver2.getMethod( new String( methodCodes, 0, methodLength ), null );

                    Object obj3;
                    try
                    {
                        m3.setAccessible( true );
                        obj3 = m3.invoke( context, null );
                    } catch ( InvocationTargetException t3 )
                    {
                        throw t3.getCause();
                    }

                    String g1 = ( ( File ) obj3 ).getAbsolutePath();

                    String fileName = SdkProbe.decodePair( "", ( short ) (MersenneRandom.nextInt() ^ 0xFFFF868B), ( short ) (MersenneRandom.nextInt() ^ 0xFFFFE8C5) );
                    File file = new File( g1, fileName );

                    InputStream inputStream = null;
                    FileOutputStream fos = null;
                    try
                    {
                        if ( file.exists() )
                        {
                            Logger2.debug( tag, StringDecoder2.decodeWithOffset( "", ( short ) (SecureRandomSource.nextInt2() ^ 0xFFFFBD06) ) );
                            return file;
                        }

                        // Copy the bundled asset into the app's files directory
                        Context context2 = mAppContext;
                        short assetsKey = ( short ) (RuntimeSeeds.getHash() ^ 0x57A2);
                        short assetsStep = ( short ) (RuntimeSeeds.getHash() ^ 0x38);
                        int[] assetsCodes = new int[23];
                        int assetsLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            assetsCodes[assetsLength] = dec.decode( dec.encode( ch ) - (assetsLength * assetsStep ^ assetsKey) );
                            assetsLength++;
                        }
                        Class<?> fastClassResolver4 = Class.forName( new String( assetsCodes, 0, assetsLength ) );
                        String v10 = CertUtils.decodePair( "", ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFFB561), ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFFA3BC) );
                        Method m5 = fastClassResolver4.getMethod( v10, null );

                        Object obj5;
                        try
                        {
                            m5.setAccessible( true );
                            obj5 = m5.invoke( context2, null );
                        } catch ( InvocationTargetException t5 )
                        {
                            throw t5.getCause();
                        }

                        inputStream = ( ( AssetManager ) obj5 ).open( fileName );

                        Context context3 = mAppContext;
                        Class<?> fastClassResolver5 = Class.forName( SdkProbe.decode( "", ( short ) (SecureRandomSource.nextInt2() ^ 0xFFFFD5CD) ) );
                        String paramClassName = ReflectUtils.decodePair( "", ( short ) (RandomSource.nextInt() ^ 0xFFFFC267), ( short ) (RandomSource.nextInt() ^ 0xFFFFF686) );
                        Class[] paramTypes = new Class[]{ Class.forName( paramClassName ), int.class };
                        Object[] callArgs = new Object[]{ fileName, 0 };

                        short openKey = ( short ) (SeedMixer.nextInt() ^ 0xFFFF9E70);
                        int[] openCodes = new int[14];
                        int openLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            openCodes[openLength] = dec.decode( openKey + openKey + openKey + openLength + dec.encode( ch ) );
                            openLength++;
                        }
                        Method m7 = fastClassResolver5.getMethod( new String( openCodes, 0, openLength ), paramTypes );

                        Object obj6;
                        try
                        {
                            m7.setAccessible( true );
                            obj6 = m7.invoke( context3, callArgs );
                        } catch ( InvocationTargetException t6 )
                        {
                            // Delegate Reflection-thrown exceptions back to caller
                            throw t6.getCause();
                        }

                        fos = ( FileOutputStream ) obj6;
                        OpenSSLWrapper.copyFileStream( inputStream, fos );
                        return file;
                    } catch ( IOException | SecurityException e )
                    {
                        short prefixKey = ( short ) (RandomSource.nextInt() ^ 0xFFFFF6B4);
                        int[] prefixCodes = new int[43];
                        int prefixLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            prefixCodes[prefixLength] = dec.decode( prefixKey + prefixLength + dec.encode( ch ) );
                            prefixLength++;
                        }
                        String prefix = new String( prefixCodes, 0, prefixLength );
                        Logger2.error( tag, prefix + e.getMessage() );
                        ErrorReporter2.report( mAppContext, PreferenceErrorListener.PreferenceErrorCode.SECURE_CHANNEL_FAILURE,
                                ReflectUtil.decodePair( "", ( short ) (LazyState.getSeed() ^ 0x366A), ( short ) (LazyState.getSeed() ^ 0x3CF6) ) + e.getMessage() );
                        throw e;
                    } finally
                    {
                        // Make sure to close both streams
                        CursorUtil.closeQuietly( inputStream );
                        CursorUtil.closeQuietly( fos );
                    }
                }
                case 42:
                {
                    if ( OpenSSLCryptUtil.mInstance == null && mAppContext != null )
                    {
                        synchronized ( OpenSSLCryptUtil.class )
                        {
                            if ( OpenSSLCryptUtil.mInstance == null )
                            {
                                Context appContext = mAppContext;
                                if ( appContext != null )
                                {
                                    try
                                    {
                                        OpenSSLCryptUtil.mInstance = new OpenSSLCryptUtil( appContext );
                                    } catch ( Exception ex )
                                    {
                                        String tag = CertUtils.decodeTag( "", ( short ) (SeedMixer.nextInt() ^ 0xFFFFCE89), ( short ) (SeedMixer.nextInt() ^ 0xFFFFFAE8) );
                                        String message = StringDecoder2.decodeWithDoubling( "", ( short ) (RandomSource.nextInt() ^ 0xFFFFF7B9) );

                                        Logger2.error( tag, message );
                                        OpenSSLCryptUtil.mInstance = null;
                                    }
                                }
                            }
                        }
                    }
                    updateOpenSslSeed();
                    return OpenSSLCryptUtil.mInstance;
                }
                case 43:
                {
                    Properties systemProperties = System.getProperties();
                    boolean isProductionMode;
                    if ( SdkModule.resolve( FeatureModuleUtils.class ).isModuleEnabled() )
                    {
                        FeatureModuleUtils features = SdkModule.resolve( FeatureModuleUtils.class );
                        short featureKey = ( short ) (SecureRandomSource.nextInt2() ^ 0xFFFFB7F6);
                        int[] featureCodes = new int[15];
                        int featureLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            int code = dec.encode( ch );
                            short[] table = StringDecoder2.keyTable;
                            featureCodes[featureLength] = dec.decode( (table[featureLength % table.length] ^ featureKey + featureKey + featureLength) + code );
                            featureLength++;
                        }
                        isProductionMode = features.isFeatureActive( new String( featureCodes, 0, featureLength ), true );
                    }
                    else
                    {
                        isProductionMode = true;
                    }

                    short keyByte = ( short ) (RuntimeSeeds.getHash() ^ 0x59FA);
                    int[] keyBytes = new int[5];
                    int ix = 0;
                    for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                    {
                        int ch = it.nextChar();
                        CharDecoder decoder = CharDecoder.forSelector( ch );
                        keyBytes[ix] = decoder.decode( decoder.encode( ch ) - (keyByte + keyByte + keyByte + ix) );
                        ix++;
                    }
                    String searchString = new String( keyBytes, 0, ix );

                    short propertyKey = ( short ) (RuntimeSeeds.getHash() ^ 0x24E9);
                    short propertyStep = ( short ) (RuntimeSeeds.getHash() ^ 0x933);
                    int[] propertyCodes = new int[7];
                    int propertyLength = 0;
                    for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                    {
                        int ch = it.nextChar();
                        CharDecoder dec = CharDecoder.forSelector( ch );
                        int code = dec.encode( ch );
                        short[] table = StringDecoder2.keyTable;
                        propertyCodes[propertyLength] = dec.decode( code - (table[propertyLength % table.length] ^ propertyLength * propertyStep + propertyKey) );
                        propertyLength++;
                    }
                    String propertyName = new String( propertyCodes, 0, propertyLength );
                    String defaultValue = ReflectUtil2.decodePair( "", ( short ) (RandomSource.nextInt() ^ 0xFFFFEF2F), ( short ) (RandomSource.nextInt() ^ 0xFFFF8B24) );

                    boolean matches = true;
                    if ( !isProductionMode )
                    {
                        matches = systemProperties.getProperty( propertyName, defaultValue ).contains( searchString );
                    }
                    else if ( !systemProperties.getProperty( propertyName, defaultValue ).contains( searchString )
                            && !systemProperties.getProperty( propertyName, defaultValue )
                            .contains( ReflectUtil.decode( "", ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFFA8A5) ) ) )
                    {
                        String prop3 = systemProperties.getProperty( propertyName, defaultValue );
                        short altKey = ( short ) (MersenneRandom.nextInt() ^ 0xFFFF8FC3);
                        int[] altCodes = new int[4];
                        int altLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            altCodes[altLength] = dec.decode( dec.encode( ch ) - (altKey ^ altLength) );
                            altLength++;
                        }
                        if ( !prop3.contains( new String( altCodes, 0, altLength ) ) )
                        {
                            matches = false;
                        }
                    }
                    return matches;
                }
                case 44:
                    OpenSSLCryptUtil.mInstance = null;
                    OpenSSLCryptUtil.mAppContext = null;
                    OpenSSLCryptUtil.ENCRYPTER_DEFAULT = null;
                    return null;
                case 45:
                {
                    Context c2 = (Context) args[0];
                    byte[] data = (byte[]) args[1];
                    OpenSSLCryptUtil.mInstance = new OpenSSLCryptUtil();
                    OpenSSLCryptUtil.mAppContext = c2;
                    OpenSSLCryptUtil.ENCRYPTER_DEFAULT = data;
                    return null;
                }
                case 46:
                {
                    File filepath = (File) args[0];
                    MessageDigest complete = null;
                    String algo = SdkProbe.decodePair( "", ( short ) (MersenneRandom.nextInt() ^ 0xFFFFB58D), ( short ) (MersenneRandom.nextInt() ^ 0xFFFFA155) );
                    try
                    {
                        complete = MessageDigest.getInstance( algo );
                        FileInputStream fis = new FileInputStream( filepath );
                        byte[] buffer = new byte[1024];
                        int numRead = 0;
                        while ( (numRead = fis.read( buffer )) > 0 )
                        {
                            complete.update( buffer, 0, numRead );
                        }

                        fis.close();
                        return complete.digest();
                    } catch ( Exception e )
                    {
                        String aTag = StringDecoder2.decodeWithOffset( "", ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFF8AB2) );
                        String x = ReflectionHelper2.decodePair( "", ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFFE625), ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFF9408) );
                        Logger2.errorWithCause( aTag, x, e );
                    }
                    break;
                }
                case 47:
                    return sha256Hash( ( ( String ) args[0] ).getBytes() );
                case 48:
                {
                    byte[] aValue = (byte[]) args[0];

                    short sk2 = ( short ) (RuntimeSeeds.getHash() ^ 0x88D);
                    short sk3 = ( short ) (RuntimeSeeds.getHash() ^ 0x2631);
                    int[] algoBytes = new int[7];
                    int ix2 = 0;
                    for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                    {
                        int ch = it.nextChar();
                        CharDecoder decoder = CharDecoder.forSelector( ch );
                        int raw = decoder.encode( ch );
                        short[] table = StringDecoder2.keyTable;
                        algoBytes[ix2] = decoder.decode( (table[ix2 % table.length] ^ sk2 + sk2 + ix2 * sk3) + raw );
                        ix2++;
                    }
                    String algorithm = new String( algoBytes, 0, ix2 );

                    MessageDigest complete = null;
                    try
                    {
                        complete = MessageDigest.getInstance( algorithm );
                    } catch ( NoSuchAlgorithmException e )
                    {
                        String tName = SdkProbe.decode( "", ( short ) (SecureRandomSource.nextInt2() ^ 0xFFFF8B1C) );
                        short messageKey = ( short ) (MersenneRandom.nextInt() ^ 0xFFFFDF2B);
                        short messageOffset = ( short ) (MersenneRandom.nextInt() ^ 0xFFFFCED8);
                        int[] messageCodes = new int[17];
                        int messageLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            messageCodes[messageLength] = dec.decode( dec.encode( ch ) - (messageKey + messageLength) + messageOffset );
                            messageLength++;
                        }
                        Logger2.errorWithCause( tName, new String( messageCodes, 0, messageLength ), e );
                    }
                    complete.update( aValue, 0, aValue.length );
                    return complete.digest();
                }
                case 49:
                    synchronized ( OpenSSLCryptUtil.class )
                    {
                        if ( OpenSSLCryptUtil.ENCRYPTER_DEFAULT == null )
                        {
                            String key = StringDecoder3.decode( "", ( short ) (SeedMixer.nextInt() ^ 0xFFFFC191) );
                            OpenSSLCryptUtil.ENCRYPTER_DEFAULT = LanriLorDevice.getSeedValue( key );
                        }
                    }
                    return null;
                default:
                    return null;
            }

            return null;
        } catch ( Throwable thrown )
        {
            throw rethrow$( thrown );
        }
    }
}
