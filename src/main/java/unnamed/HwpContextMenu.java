/*
 * Builds the HWP editor's inline menu items from the engine's operation status bits, caret mode,
 * caret info and current object type. prepareItems first adds clipboard items by caret mode, a
 * step that may reset the type or return early. It then adds items by object type, then the items
 * from addItemsForType, and finally AI_WRITE in caret modes 1 and 2 when the document is not
 * restricted. The helper methods each test single status bits. executeMenuItem leaves
 * multi-selection before running any action other than SAVE_AS_IMAGE.
 */
package unnamed;

import android.view.View;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.hwp.HwpEditorFragment;
import com.privenex.office.InteractionMode;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommandParams;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

public final class HwpContextMenu extends BaseContextMenu {

	/**
	 * The same fragment passed to the base class, kept with its concrete type for clipboard and
	 * spell-check queries.
	 */
	public final HwpEditorFragment fragment2;

	public HwpContextMenu ( HwpEditorFragment fragment, View surface ) {
		super(fragment, surface);
		fragment2 = fragment;
	}

	@Override
	public final void executeMenuItem(EditAction editAction) {
		// 다중 선택 상태에서 이미지 저장이 아닌 동작을 하면 선택을 해제하고 일반 모드로 돌아간다.
		if( editAction != EditAction.SAVE_AS_IMAGE ) {
			if( isMultiSelected() ) {
				fragment2.onCommand ( CommandClassNames.objectMultiSelectionCommandName, EvCommandParams.makeOffParam() );
				fragment2.setActionMode( InteractionMode.NORMAL );
			}
		}
		super.executeMenuItem(editAction);
	}

	@Override
	public final void prepareItems() {

		// When this is true, the base class items are used alone and none of the logic below runs.
		if( useBaseItems() ) {
			super.prepareItems();
			return;
		}

		BWP_OP_INFO_CHECK:
		{
		}

		// Without operation info or caret info, prepareItems adds nothing.
		EV.BWP_OP_INFO OpInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
		if ( OpInfo == null ) {
			return;
		}

		EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
		if ( caretInfo == null ) {
			return;
		}

		int nCaretMode = OpInfo.nCaretMode;
		int nStatusOP = OpInfo.nStatusOP;
		int nStatusOPEx = OpInfo.nStatusOPEx;
		// The caret switch below may change type, and the changed value then drives the second
		// switch.
		int type = objectInfo.getCurrentObjectType();

		// 캐럿 모드에 따른 클립보드 아이템
		switch ( nCaretMode ) {
		case 1:
			addClipboardItems(nStatusOP, nStatusOPEx);
			break;
			
		case 4:
			// Throughout the class, bit 0x800000 gates CUT and bit 0x400000 gates COPY. DELETE is
			// added in this mode regardless of both.
			if( ( nStatusOP & 0x800000 ) != 0 ) {
				addItem( EditAction.CUT );
			}
			if( ( nStatusOP & 0x400000 ) != 0 ) {
				addItem( EditAction.COPY );
			}
			addItem( EditAction.DELETE );
			break;
			
		case 6:
			// Type 2 adds nothing in this switch; its clipboard items come from case 2 of the type
			// switch.
			if ( type != 2 ) {
				if ( caretInfo.bCaret == 1 ) {
					if ( fragment2 != null) {
						if ( fragment2.hasClipboardData() ) {
							addItem( EditAction.PASTE );
						}
					}
					// 캐럿 상태에서는 이후 항목을 기본 개체 기준으로 구성한다.
					type = 0;
				} else {
					switch ( type ) {
					case 0: // 문단
						addClipboardItems(nStatusOP, nStatusOPEx);
						addItem( EditAction.DELETE );
						// Returning here skips the type switch, addItemsForType and AI_WRITE, so a
						// paragraph in this state ends with clipboard items and DELETE only.
						return;

					case 14:
						addItem( EditAction.DELETE );
						break;

					case 113:
						// SELECT_ALL needs bit 0x400 set and bit 0 of the extended status clear.
						// For example, nStatusOP 0x400 with nStatusOPEx 1 adds nothing.
						if( ( nStatusOP & 0x400 ) != 0 ) {
							if( ( nStatusOPEx & 1 ) != 1 ) {
								addItem( EditAction.SELECT_ALL );
							}
						}

						// For this type, CUT and COPY are considered only when objectInfo reports
						// a restricted object.
						if( objectInfo.hasRestrictedObject() ) {
							if( ( nStatusOP & 0x800000 ) != 0 ) {
								addItem( EditAction.CUT );
							}
							if( ( nStatusOP & 0x400000 ) != 0 ) {
								addItem( EditAction.COPY );
							}
						}

						if ( canPaste(nStatusOP) ) {
							addItem( EditAction.PASTE );
						}

						addItem( EditAction.DELETE );
						break;

					case 19:
						if( ( nStatusOP & 0x400 ) != 0 ) {
							if( ( nStatusOPEx & 1 ) != 1 ) {
								addItem( EditAction.SELECT_ALL );
							}
						}

						// For this type, CUT and COPY are added without checking their status
						// bits.
						addItem( EditAction.CUT );
						addItem( EditAction.COPY );

						if ( canPaste(nStatusOP) ) {
							addItem( EditAction.PASTE );
						}

						addItem( EditAction.DELETE );
						break;

					default:
						if( ( nStatusOP & 0x800000 ) != 0 ) {
							addItem( EditAction.CUT );
						}
						if( ( nStatusOP & 0x400000 ) != 0 ) {
							addItem( EditAction.COPY );
						}

						if ( canPaste(nStatusOP) ) {
							addItem( EditAction.PASTE );
						}

						addItem( EditAction.DELETE );
						break;
					}
				}
			}
			break;
			
		case 2:
			// 선택영역이 있으면 CUT, COPY, SELECT ALL 
			if( isRestricted() == false) {
				if( ( nStatusOP & 0x400 ) != 0 ) {
					if( ( nStatusOPEx & 1 ) != 1 ) {
						addItem( EditAction.SELECT_ALL );
					}
				}
			}
			if( ( nStatusOP & 0x800000 ) != 0 ) {
				addItem( EditAction.CUT );
			}
			if( ( nStatusOP & 0x400000 ) != 0 ) {
				addItem( EditAction.COPY );
			}
			// 붙여넣기
			if ( canPaste(nStatusOP) ) {
				addItem( EditAction.PASTE );
			}
			break;
		}


		// 개체 종류에 따른 아이템
		switch ( type ) {
		case 18:
		case 96:
			addMemoItems( nStatusOP );
			addCommonItems();
			break;

		case 6:
		case 7:
		case 9:
			addMemoItems( nStatusOP );
			addCommonItems();
			break;
			
		case 4:
		case 8:
			addMemoItems( nStatusOP );
			break;
			
		case 113:
			addMemoItems( nStatusOP );
			break;
			
		case 5:
			addItem( EditAction.INSERT_MEMO );
			addCommonItems();
			addItem( EditAction.IMAGE_SHARE );
			break;
			
		case 1:
			// Cell status bit 0x20 must be set for INSERT, SPLIT and the memo items; otherwise
			// this type adds nothing here.
			if ( ( EvInterface.getInterface().IGetBWPCellStatusInfo() & 0x20 ) != 0 ) {
				addItem(EditAction.INSERT);
				addItem(EditAction.SPLIT);
				addMemoItems( nStatusOP );
			}
			break;

		case 2:
			if( ( nStatusOP & 0x800000 ) != 0 ) {
				addItem( EditAction.CUT );
			}
			if( ( nStatusOP & 0x400000 ) != 0 ) {
				addItem( EditAction.COPY );
			}
			if ( fragment2 != null && fragment2.hasClipboardData() ) {
				addItem( EditAction.PASTE );
			}
			addItem( EditAction.DELETE );
			addItem( EditAction.INSERT );
			// Cell status bit 0x100 chooses MERGE over SPLIT, so exactly one of the two is added.
			if ( ( EvInterface.getInterface().IGetBWPCellStatusInfo() & 0x100 ) != 0 ) {
				addItem( EditAction.MERGE );
			} else {
				addItem( EditAction.SPLIT );
			}
			addMemoItems( nStatusOP );
			break;
			
		case 3:
			// When restricted, this type gets only the default items and possibly SPELL_CHECK.
			if( isRestricted() == false) {
				addCellItems( nStatusOP );
				addMemoItems( nStatusOP );
				addCommonItems();
			}

			addDefaultItems();
			if( fragment2 != null ) {
				if( fragment2.getInlineMenuEnable( EditAction.SPELL_CHECK)) {
					addItem( EditAction.SPELL_CHECK );
				}
			}

			break;
			
		case 0:
			addCellItems( nStatusOP );
			addMemoItems( nStatusOP );
			if( fragment2 != null ) {
				if( fragment2.getInlineMenuEnable( EditAction.SPELL_CHECK)) {
					addItem( EditAction.SPELL_CHECK );
				}
			}
			
			addCommonItems();
			break;
			
		case 10:
			// 배치 방식이 1이면 선택된 개체가 모두 회전 가능할 때만 아이템을 추가한다.
			if ( EvInterface.getInterface().IGetTextWrapType() == 1 ) {
				// The method also ends early when the current object is type 10 and the layout is
				// not a viewer, or when no point array exists. The loop checks only the first
				// pointIndex entries, and an early return skips addItemsForType and AI_WRITE.
				if ( ( objectInfo.currentObject.objectType == 10 && !objectInfo.layoutInfo.bviewer ) || objectInfo.selectedObjects.points == null ) {
					return;
				}

				for(int i = 0 ; i < objectInfo.selectedObjects.pointIndex ; i ++)
				{
					if(objectInfo.selectedObjects.points[i].bRotationEnabled == 0)
						return;
				}
			}

			addCommonItems();
			addMemoItems( nStatusOP );
			break;

		default:
			break;
		}

		// Reached by every path that does not return earlier, after both switches.
		addItemsForType( type );
		
		if ( nCaretMode == 1 || nCaretMode == 2 ) {
			if( (!isRestricted()) ) {
				addItem( EditAction.AI_WRITE );
			}
		}
	}
	
	/**
	 * INSERT_MEMO needs status bit 0x40000 and a fragment that is null or not in mobile view.
	 * EDIT_MEMO depends only on DisplayEngine.getInstance().isReady().
	 */
	public final void addMemoItems( int nStatusOP ){
		DocumentFragment fragment = documentFragment;
		
		if ((fragment == null || !fragment.isMobileView())  && ( (nStatusOP & 0x40000) == 0x40000 ) )
			addItem( EditAction.INSERT_MEMO );
		if ( DisplayEngine.getInstance().isReady() ) 
			addItem( EditAction.EDIT_MEMO );
	}
	
	public final void addClipboardItems( int nStatusOP, int nStatusOPEx ){
		if( ( nStatusOP & 0x400 ) != 0 ) {
			if( ( nStatusOPEx & 1 ) != 1 ) {
				addItem( EditAction.SELECT_ALL );
			}
		}
		if( ( nStatusOP & 0x800000 ) != 0 ) {
			addItem( EditAction.CUT );
		}
		if( ( nStatusOP & 0x400000 ) != 0 ) {
			addItem( EditAction.COPY );
		}
		if ( canPaste(nStatusOP) ) {
			addItem( EditAction.PASTE );
		}
	}
	
	/**
	 * FORMAT_COPY and FORMAT_DELETE share bit 0x8000, so they always appear together; FORMAT_PASTE
	 * needs bit 0x10000.
	 */
	public final void addCellItems( int nStatusOP ){
		if ( ( EvInterface.getInterface().IGetBWPCellStatusInfo() & 0x20 ) != 0 ) {
			addItem(EditAction.CELL_MARK);
		}
		if((nStatusOP & 0x8000) == 0x8000){
			addItem( EditAction.FORMAT_COPY );
		}
		if((nStatusOP & 0x10000) == 0x10000){
			addItem( EditAction.FORMAT_PASTE );
		}
		if((nStatusOP & 0x8000) == 0x8000){
			addItem( EditAction.FORMAT_DELETE );
		}
	}

	/**
	 * Paste needs bit 0x200, and then either clipboard data in the fragment or memory-open support
	 * together with bit 0x1000000. For example, op 0x200 with an empty clipboard and memory open
	 * off returns false.
	 */
	public final boolean canPaste(int op) {
		if ((op & 0x200) != 0) {
			if (fragment2 != null && fragment2.hasClipboardData()) {
				return true;
			}

			if (B2BConfig.USE_MemoryOpen() && ((op & 0x1000000) != 0)) {
				return true;
			}
		}

		return false;
	}
}
