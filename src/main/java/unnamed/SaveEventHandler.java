/*
 * Adjusts the save flow of DocumentSaveHandler for a document fragment. onFunctionEvent passes
 * parameters on only for DOC_SAVE_AS. onStateEvent reads a result code from params[0]: two codes
 * select an error toast. Codes 1 and -19 run the success path: reset the open type, move openPath
 * to the export or save-as target, media scan, clear the PDF password flag, refresh the title,
 * record a recent file, and then either request a pen thumbnail or post message 0.
 * onActivityMessage rewrites ON_SAVE according to B2BConfig flags before handing it to the base
 * class. onReady posts message 1 or 0 to saveHandler.
 */
package unnamed;

import android.provider.DocumentsContract;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.filemanager.database.recent.RecentFileRoomManager;
import com.privenex.office.EngineAction;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;

public class SaveEventHandler extends DocumentSaveHandler
{
	/**
	 * Receives the empty messages 0 and 1 posted by onStateEvent and onReady.
	 */
	public final ActivityMessageHandler saveHandler;

	public SaveEventHandler(DocumentFragment fragment)
	{
		super(fragment);
		this.saveHandler = new ActivityMessageHandler(SaveEventHandler.this);
	}

	@Override
	public final void onFunctionEvent(EngineAction type, Object... params)
	{

		switch (type)
		{
			case DOC_SAVE_AS:
			{
				super.onFunctionEvent(type, params);
			}
			break;
			default:
			{
				// Every type other than DOC_SAVE_AS reaches the base class without its params.
				super.onFunctionEvent(type);
			}
			break;
		}
	}

	@Override
	public void onStateEvent(ShareView type, final Object... params)
	{
		super.onStateEvent(type, params);

		// 다른이름 저장 or ExportPDF
		int rStringID = 0;
		// params must hold at least one Integer. An empty array throws
		// ArrayIndexOutOfBoundsException, and a null element or a non-Integer element fails the
		// unboxing cast.
		int resultValue = (int) params[0];

		switch (resultValue)
		{
			case -18:
			{
				rStringID = R.string.fm_err_insufficient_memory;
			}
			break;

			case -640002:
			{
				rStringID = R.string.fm_property_no_save;
			}
			break;

			// Both codes take the same success path.
			case 1:
			case -19:
			{
				// document open 상태 재설정
				if (docInfo.getOpenType() == 2 || docInfo.getOpenType() == 1)
				{
					// Open types 1 and 2 go back to 0 only for a normal save that is neither a
					// temp save nor an export.
					if (docInfo.isTempSaveMode() == false && !docInfo.isExport())
					{
						((DocumentOpenState) docInfo).setOpenType(0);
					}
				}

				((DocumentOpenState) docInfo).openPath = docInfo.getOpenPath();
				// The order gives export priority: openPath becomes the export path when
				// exporting, else the save-as path when saving as, else it stays the current open
				// path.
				if (docInfo.isExport())
				{
					((DocumentOpenState) docInfo).openPath = docInfo.getPdfExportFilePath();
				}
				else if (((DocumentOpenState) docInfo).isSaveAs())
				{
					((DocumentOpenState) docInfo).openPath = ((DocumentOpenState) docInfo).getSaveAsPath();
				}

				// The media scan covers the same target that was chosen for openPath just above.
				if (B2BConfig.USE_MediaDBBroadCast())
				{
					if (docInfo.isExport() == true)
					{
						scanMediaFile(docInfo.getPdfExportFilePath());
					}
					else
					{
						if (((DocumentOpenState) docInfo).isSaveAs() == true)
						{
							scanMediaFile(((DocumentOpenState) docInfo).getSaveAsPath());
						}
						else
						{
							scanMediaFile(((DocumentOpenState) docInfo).getOpenPath());
						}
					}
				}

				//pdf Open / Import 이후에 저장 -> 암호저장일 경우에도 암호설정을 변경해준다.
				if ((fragment instanceof PdfEditorFragment) && docInfo.isPassword())
				{
					docInfo.setPassword(false);
				}

				// This must come after the isSaveAs checks above; clearing it earlier would send
				// openPath and the media scan to the old path.
				docInfo.setSaveAs(false);

				// 저장 후 ActionBar Title도 갱신한다
				fragment.onActivityEvent(ActivityMsg.ON_ACTIONBAR_TITLE_RENAME, 0, 0, 0, 0);

				// Exports are left out of the recent-file database.
				if (((DocumentOpenState) docInfo).getOpenPath() != null && !docInfo.isExport())
				{
					RecentFileRoomManager.getInstance().InsertFileInfoToDB(fragment.getApplicationContext(), docInfo.getOpenPath());
				}

				// For any open type, a non-temp, non-export save ends with open type 0.
				if (docInfo.isTempSaveMode() == false)
				{
					if (!docInfo.isExport())
					{
						((DocumentOpenState) docInfo).setOpenType(0);
					}
				}
				// Cleared only after the last isExport check, since the branches above depend on
				// it.
				docInfo.setExport(false);

				// A save started by back press clears its flag first. Then, with the thumbnail DB
				// enabled, it requests a pen thumbnail; otherwise it posts message 0.
				if (fragment.isBackPressSave())
				{
					fragment.setBackPressSave(false);

					String fileName = "";

					if (B2BConfig.USE_ThumbnailDB())
					{
						if (params.length == 2)
						{
							if (params[1] instanceof String)
							{
								fileName = (String) params[1];
							}
						}
						// The thumbnail is requested only when params[1] is a String equal to
						// openPath, ignoring case.
						if (fileName.equalsIgnoreCase(((DocumentOpenState) docInfo).openPath))
						{
							fragment.getDocFunction().executeAction(EngineAction.GET_PAGE_THUMBNAIL_WITH_PEN);
						}
					}
					else
					{
						saveHandler.sendEmptyMessage(0);
					}

				}
				else if (B2BConfig.USE_ThumbnailDB())
				{
					String fileName = "";
					if (params.length == 2)
					{
						if (params[1] instanceof String)
						{
							fileName = (String) params[1];
						}
					}
					if (fileName.equalsIgnoreCase(((DocumentOpenState) docInfo).openPath))
					{
						fragment.getDocFunction().executeAction(EngineAction.GET_PAGE_THUMBNAIL_WITH_PEN);
					}
				}
			}
			break;
		}

		// Success codes leave rStringID at 0, so no toast appears.
		if (rStringID > 0)
		{
			ToastManager.INSTANCE.onMessage(fragment, rStringID);
		}
	}

	@Override
	public void onActivityMessage(ActivityMsg type)
	{
		switch (type)
		{
			case ON_SAVE:				// Save
			{
				// With USE_SaveBack, ON_SAVE is turned into ON_SAVE_BACK, which the BlackBerry and
				// pass-app checks below then leave alone.
				if (B2BConfig.USE_SaveBack())
				{
					type = ActivityMsg.ON_SAVE_BACK;
				}
			}
			break;
		}

		// BlackBerry 앱에서 openType이 -1 인 경우 다른이름 저장
		if (B2BConfig.USE_BlackBerryApp())
		{
			// With open type -1, every message except ON_SAVE_BACK becomes ON_SAVE_AS, not just
			// save messages.
			if (type != ActivityMsg.ON_SAVE_BACK && docInfo.getOpenType() == -1)
				type = ActivityMsg.ON_SAVE_AS;
		}

		if (B2BConfig.USE_isPassApp())
		{
			DocumentsContract.isDocumentUri(fragment.getApplicationContext(), docInfo.getReferenceURI());

			// A plain ON_SAVE becomes ON_SAVE_AS when there is no reference URI, or when the URI
			// is not a DocumentsContract document URI.
			if (docInfo != null && docInfo.getReferenceURI() == null && type == ActivityMsg.ON_SAVE)
			{
				type = ActivityMsg.ON_SAVE_AS;
			}
			else if (docInfo != null && fragment != null && docInfo.getReferenceURI() != null && !DocumentsContract.isDocumentUri(fragment.getApplicationContext(), docInfo.getReferenceURI()))
			{
				if (type == ActivityMsg.ON_SAVE)
				{
					type = ActivityMsg.ON_SAVE_AS;
				}
			}
		}

		super.onActivityMessage(type);
	}

	@Override
	public final void onReady()
	{
		// Message 1 goes out when the save was requested before app close, and 0 otherwise.
		if (fragment.isSaveBeforeAppClose())
			saveHandler.sendEmptyMessage(1);
		else
			saveHandler.sendEmptyMessage(0);
	}

}
