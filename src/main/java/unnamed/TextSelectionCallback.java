package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

import pub.PdfBookmarkDialog;

/**
 * Action-mode callback for PDF text selection. It only trims menu items; clicks are never handled
 * here.
 */
public final class TextSelectionCallback implements ActionMode.Callback {
	
	public final int shareItemId;
	public final int assistItemId;
	
	public final PdfBookmarkDialog editor;
	
	public TextSelectionCallback(PdfBookmarkDialog editor) {
		this.editor = editor;

		this.shareItemId = Utils.getShareTextId();
		this.assistItemId = Utils.getTextAssistId();
	}
	
	@Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return false;
	}
	


	@Override
	public final void onDestroyActionMode( ActionMode mode )  {
	}

	@Override
	public final boolean onCreateActionMode( ActionMode mode, Menu menu ) {
		return true;
	}
	
	/**
	 * Runs on every menu prepare, so the removals are applied again each time; findItem guards
	 * each removal.
	 */
	@Override
	public final boolean onPrepareActionMode( ActionMode mode, Menu menu ) {

		// 외부 복사붙여넣기 기능 지원 유무
		if ( B2BConfig.USE_ExternalCopyPaste() == false ) {

			// 공유하기 비활성화
			if (menu.findItem(this.shareItemId) != null) {
				menu.removeItem(this.shareItemId);
			}

			// 서비스 기능 비활성화
			if( menu.findItem(this.assistItemId) != null) {
				menu.removeItem(this.assistItemId);
			}
		}
		else {

			// 공유메뉴 사용유무에 따른 공유하기 막기/해제
			if ( B2BConfig.USE_ShareMenu() == false ) {
				// - 공유하기 비활성화
				if ( menu.findItem(this.shareItemId) != null ) {
					menu.removeItem(this.shareItemId);
				}
			}

			// 서비스 기능 사용유무에 따른 사용 여부 막기/해제
			if ( B2BConfig.USE_AssistMenu() == false ) {
				// - 서비스 기능 비활성화
				if ( menu.findItem(this.assistItemId) != null ) {
					menu.removeItem(this.assistItemId);
				}
			}
		}

		// 복사/잘라내기/붙여넣기 기능 사용 여부
		if ( B2BConfig.USE_CopyCutPaste() == false ) {
			// 선택 영역 복사 메뉴
			if (menu.findItem(android.R.id.copy) != null) {
				menu.removeItem(android.R.id.copy);
			}

			// 선택 영역 잘라내기 메뉴
			if (menu.findItem(android.R.id.cut) != null) {
				menu.removeItem(android.R.id.cut);
			}

			// 붙여넣기 메뉴
			if (menu.findItem(android.R.id.paste) != null) {
				menu.removeItem(android.R.id.paste);
			}
		}
		

		// 문서가 복사를 허용하지 않으면 복사/잘라내기 메뉴 제거
		if ( !PdfBookmarkDialog.getEvInterface(this.editor).IIsPDFCopyAble() ) {
			// 선택 영역 복사 메뉴
			if (menu.findItem(android.R.id.copy) != null) {
				menu.removeItem(android.R.id.copy);
			}

			// 선택 영역 잘라내기 메뉴
			if (menu.findItem(android.R.id.cut) != null) {
				menu.removeItem(android.R.id.cut);
			}
		}


		
		return true;
	}
}
