/*
 * Document view info that adds open flags and copies the open path and open type out of the
 * parent's loaded info.
 */
package unnamed;

import android.content.Context;

import com.privenex.office.PhDocViewInfo;

public abstract class DocViewInfoBase extends PhDocViewInfo
{
    public boolean passwordFlag;
    public boolean readOnly;

    public String openPath;
    public boolean recoveryEnabled;
    public boolean tempSaveMode;

    public DocViewInfoBase(Context context, FileEntry2 fileEntry )
    {
        super( context, fileEntry );
    }

    public final void setOpenType( int nOpenType )
    {
        this.mOpenType = nOpenType;
    }

    @Override
    public void setOpenInfo()
    {
        super.setOpenInfo();

        // Runs after super.setOpenInfo(), so the values copied are those left in mStrOpenPath and
        // mInfo.type.
        openPath = mStrOpenPath;
        mOpenType = mInfo.type;
    }
}
