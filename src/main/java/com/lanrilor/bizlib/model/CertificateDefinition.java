/*
 * Holds one certificate entry as Base64 text, along with its alias, format, password, passphrase,
 * display name, issuer, checksum, numeric id and trusted and enabled flags, and moves it between
 * Android components as a Parcelable. Every constructor starts from the same defaults: empty
 * strings, id -1, trusted false and enabled true. Fields are therefore never null unless a caller
 * passes null in. writeToParcel and the Parcel constructor must agree on one nine-string array
 * order, with the id sent as decimal text; trusted and enabled are not part of that array.
 */
package com.lanrilor.bizlib.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import app.util2.Logger2;

public class CertificateDefinition implements Parcelable{

    public static final String TAG = "CertDefinition" ;
    public String alias;
    public String data;
    public String format;
    public String password;
    public String passphrase;
    public String displayName;
    public String checksum;
    public String issuer;
    public boolean trusted;
    /**
     * -1 means no id has been assigned; the Parcel constructor keeps -1 when the id text is empty
     * or is not a number.
     */
    public int certId;
    public boolean enabled;

    public static final byte FORMAT_VERSION = 9;

    public CertificateDefinition()
    {
       certId = -1;
       displayName = "";
       password="";
       alias="";
       data="";
       format="";
       passphrase="";
       checksum="";
       issuer="";
       trusted = false;
       enabled = true;
    }

    /**
     * Builds a PKCS12 entry from Base64 text and its password; passphrase and the other text
     * fields start empty and the id starts at -1.
     */
    public CertificateDefinition(String data, String pwd)
    {
        this.certId = -1;
        this.displayName = "";
        this.alias="";
        this.passphrase="";
        this.checksum="";
        this.issuer="";
        this.trusted = false;
        this.enabled = true;

        // defaults
        this.format="PKCS12";
        this.data=data;
        this.password=pwd;
    }

    /**
     * Used by CREATOR to create the object instance from the parcel.
     * @param in
     */
    public CertificateDefinition(Parcel in)
    {
        this.certId = -1;
        this.displayName = "";
        this.password="";
        this.alias="";
        this.data="";
        this.format="";
        this.passphrase="";
        this.checksum="";
        this.issuer="";
        this.trusted = false;
        this.enabled = true;

        Logger2.debug(TAG, "Creating cert data from parcel with size=" + in.dataSize() +
                " and capacity=" + in.dataCapacity());
        // Reads the array written by writeToParcel. The defaults are assigned above before any
        // reading, so an early return below still leaves a usable object.
        String[] data = in.createStringArray();
        if(data == null)
        {
            Logger2.error(TAG, "No data found in the parcel to create cert data!");
            return;
        }

        // Fewer than nine entries means the positions below cannot be relied on, so nothing is
        // copied; entries past index 8 are ignored.
        if(data.length < 9)
        {
            Logger2.error(TAG, "Not enough data found in the parcel, data length=" + data.length);
            return;
        }

        Logger2.debug(TAG, "Data length=" + data.length);
        // The index order (alias, data, format, password, passphrase, display name, issuer,
        // checksum, id) must match the array in writeToParcel; changing one side alone shifts
        // every field.
        this.alias = data[0];
        this.data = data[1];
        this.format = data[2];
        this.password = data[3];
        this.passphrase = data[4];
        this.displayName = data[5];
        this.issuer = data[6];
        this.checksum = data[7];
        // Example: "42" gives certId 42; null or "" logs a warning and "4x" logs an error, and
        // both leave certId at -1.
        if(!TextUtils.isEmpty(data[8])) {
            try {
                this.certId = Integer.parseInt(data[8]);
            } catch (NumberFormatException nfe) {
                Logger2.error(TAG, "Cert id field is invalid id=" + data[8]
                        + " Exception=" + nfe.getMessage());
            }
        }
        else
            Logger2.warn(TAG, "Cert id field invalid from the parcel!");
    }

    /***
     * Constructor with values for building the object.
     */
    public CertificateDefinition(String alias, String data, String format, String password,
                                 String passphrase, String displayName, String issuer,
                                 String checksum, int id, boolean enabled)
    {
        // Stores every argument as given, nulls included; trusted always starts false and has no
        // constructor argument.
        this.trusted = false;
        this.alias = alias;
        this.data = data;
        this.format = format;
        this.password = password;
        this.passphrase = passphrase;
        this.displayName = displayName;
        this.issuer = issuer;
        this.checksum = checksum;
        this.certId = id;
        this.enabled = enabled;

    }

    /***
     * Copy constructor
     * @param cd The definition to copy
     */
    public CertificateDefinition(CertificateDefinition cd)
    {
        this.trusted = false;
        this.certId = -1;
        this.displayName = "";
        this.password="";
        this.alias="";
        this.data="";
        this.format="";
        this.passphrase="";
        this.checksum="";
        this.issuer="";
        this.trusted = false;
        this.enabled = true;

       // A null source leaves the defaults assigned above. Otherwise fields are read through the
       // getters, and trusted stays false as set above.
       if(cd == null)
           return;
        this.certId = cd.getCertId();
        this.displayName = cd.getDisplayName();
        this.password = cd.getPassword();
        this.alias = cd.getAlias();
        this.data = cd.getData();
        this.format = cd.getFormat();
        this.passphrase = cd.getPassphrase();
        this.checksum = cd.getChecksum();
        this.issuer = cd.getIssuer();
        this.enabled = cd.isEnabled();

    }

    public String getChecksum() {
        return checksum;
    }

    /**
     * Decodes data with Base64.DEFAULT on each call and returns a new array; text that is not
     * valid Base64 makes Base64.decode throw IllegalArgumentException.
     */
    public byte[] getDecodedData() {
        return Base64.decode(this.data, Base64.DEFAULT);
    }

    public String getData() {
        return data;
    }

    public String getIssuer() {
        return issuer;
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the parcel carries no file descriptors.
        return 0;
    }

    public boolean isTrusted() {
        return trusted;
    }

    public int getCertId() {
        return certId;
    }

    public String getPassphrase() {
        return passphrase;
    }

    public String getPassword() {
        return password;
    }

    public String getAlias() {
        return alias;
    }

    public String getFormat() {
        return format;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTrusted(boolean trusted) {
        this.trusted = trusted;
    }

    public void setCertId(int certId) {
        this.certId = certId;
    }

    public void setPassphrase(String passphrase) {
        this.passphrase = passphrase;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nine strings in the order the Parcel constructor reads them, with the id as
        // decimal text such as "-1". A copy rebuilt from the parcel therefore gets trusted false
        // and enabled true from that constructor's defaults.
        dest.writeStringArray(new String[]{alias, data, format, password, passphrase, displayName, issuer, checksum, Integer.toString(certId)});
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances from a parcel;
     * createFromParcel hands the parcel to the Parcel constructor.
     */
    public static final Creator<CertificateDefinition> CREATOR = new Creator<CertificateDefinition>() {
        @Override
        public CertificateDefinition createFromParcel(Parcel in) {
            return new CertificateDefinition(in);
        }

        @Override
        public CertificateDefinition[] newArray(int size) {
            return new CertificateDefinition[size];
        }
    };

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

}
