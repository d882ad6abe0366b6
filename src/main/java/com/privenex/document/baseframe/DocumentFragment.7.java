/*
 * An abstract base fragment that listens to the document engine, the ribbon, the navigation drawer
 * and activity messages. When the engine sends a numeric string id, the fragment returns the
 * matching localized text from app resources. It also hides the soft keyboard for a given view
 * when asked. When the init-complete callback reports type 1, it posts a "home" message through
 * the shared ribbon helper field. That field is the only state the methods share, and it stays
 * null unless something assigns it.
 */
package com.privenex.document.baseframe;
import android.view.View;
import com.google.android.material.navigation.NavigationView;
import com.privenex.office.BranoVexOpenInfoInterface$OpenInfoInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.RibbonDropDownListener;
import com.privenex.polariswidget.ribbon.RibbonListener;
import unnamed.ActivityMsgListener;
import unnamed.CalculatorDismissListener;
import unnamed.KeyboardUtils2;
import unnamed.RibbonShortcutListener;
import unnamed.RibbonTabState;

/**
 * Base Fragment 
 */ 
public abstract class DocumentFragment extends CommonFragment 
implements EvListener.EngineBaseListener, EvListener.EngineDrawListener, BranoVexOpenInfoInterface$OpenInfoInterface,
		   ActivityMsgListener, CommandListener, RibbonListener, RibbonShortcutListener, RibbonDropDownListener, CalculatorDismissListener,
		   NavigationView.OnNavigationItemSelectedListener{
	
	/**
	 * Public ribbon helper that starts as null. onInitComplete checks it for null before posting,
	 * so if it is never assigned, the init callback simply does nothing instead of throwing.
	 */
	public RibbonTabState mRibbonUpdateHelper = null; 

	// Maps engine string ids to localized resource strings; unknown ids give an empty string
	@Override
	public String onGetResStringID( int i_nStringID)
	{
		// Default result for any id that matches no case. Unlisted ids such as 0, 5, 21, 29, 43 or
		// 985 fall through the switch and return this empty string, never null, so callers can use
		// the result without a null check.
		String strSwap = "";
		
		// Ids fall into fixed blocks: 1 to 4 are text placeholders, 16 to 20 are slide object
		// types, 22 to 49 are slide master labels, 82 is a table-of-contents message, 350 to 353
		// and 379 to 380 are chart text, 400 to 475 are quick-table cell text, 530 to 536 are
		// break markers, 965 to 972 are sheet header and footer fields, and 973 to 984 are month
		// names. The gaps between blocks all return the empty default.
		switch( i_nStringID )
		{
			// Id 4 appears before ids 1 to 3, but a switch matches by value, so the order of cases
			// has no effect on the result.
			case 4:
				strSwap = getResources().getString( R.string.ribbon_enter_text );
				break;
			// Ids 1 to 3 give the title, subtitle and body placeholder text for new slides.
			case 1://Slide TextBox
				strSwap = getResources().getString( R.string.po_new_ppt_add_title );
				break;
			case 2://Slide TextBox
				strSwap = getResources().getString( R.string.po_new_ppt_add_subtitle );
				break;
			case 3://Slide TextBox
				strSwap = getResources().getString( R.string.po_new_ppt_add_text );
				break;
			// Ids 16 to 20 name slide object kinds in sequence: chart, table, media, picture and
			// camera. Id 21 is skipped and returns the empty default.
			case 16://Slide Object Type
				strSwap = getResources().getString( R.string.string_slide_type_chart );
				break;
			case 17://Slide Object Type
				strSwap = getResources().getString( R.string.string_slide_type_table );
				break;
			case 18://Slide Object Type
				strSwap = getResources().getString( R.string.string_slide_type_media );
				break;
			case 19://Slide Object Type
				strSwap = getResources().getString( R.string.string_slide_type_picture );
				break;
			case 20://Slide Object Type
				strSwap = getResources().getString( R.string.string_slide_type_camera );
				break;
			// Ids 22 and 23 are master title and subtitle labels. Ids 24, 25 and 27 reuse the
			// ribbon's contextual tab names for chart, table and image rather than separate slide
			// strings.
			case 22:
				strSwap = getResources().getString( R.string.string_slide_master_type_master_title );
				break;
			case 23:
				strSwap = getResources().getString( R.string.string_slide_master_type_master_subtitle );
				break;
			case 24:
				strSwap = getResources().getString( R.string.ribbon_category_tab_contextual_chart );
				break;
			case 25:
				strSwap = getResources().getString( R.string.ribbon_category_tab_contextual_table );
				break;
			case 26:
				strSwap = getResources().getString( R.string.string_slide_master_type_media );
				break;
			case 27:
				strSwap = getResources().getString( R.string.ribbon_category_tab_contextual_image );
				break;	
			// Id 28 uses the ribbon's take-picture label, and id 29 has no case and returns the
			// empty default.
			case 28:
				strSwap = getResources().getString( R.string.ribbon_take_picture );
				break;
			case 30:
				strSwap = getResources().getString( R.string.ribbon_word_footer );
				break;
			// Ids 31 to 42 are slide master layout names, one resource per id.
			case 31:
				strSwap = getResources().getString( R.string.string_slide_master_name_office_theme );
				break;
			case 32:
				strSwap = getResources().getString( R.string.string_slide_master_name_title );
				break;
			case 33:
				strSwap = getResources().getString( R.string.string_slide_master_name_obj );
				break;
			case 34:
				strSwap = getResources().getString( R.string.string_slide_master_name_sechead );
				break;
			case 35:
				strSwap = getResources().getString( R.string.string_slide_master_name_twoobj );
				break;
			case 36:
				strSwap = getResources().getString( R.string.string_slide_master_name_twotext_twoobj );
				break;
			case 37:
				strSwap = getResources().getString( R.string.string_slide_master_name_titleonly );
				break;
			// Id 38 reuses a resource from the file-manager group instead of a slide-master
			// string, so editing that resource changes this label as well.
			case 38:
				strSwap = getResources().getString( R.string.fm_msg_blank );
				break;
			case 39:
				strSwap = getResources().getString( R.string.string_slide_master_name_objtx );
				break;
			case 40:
				strSwap = getResources().getString( R.string.string_slide_master_name_pictx );
				break;
			case 41:
				strSwap = getResources().getString( R.string.string_slide_master_name_vertx );
				break;
			case 42:
				strSwap = getResources().getString( R.string.string_slide_master_name_vertitle_and_tx );
				break;
			// Id 43 has no case. Ids 44 to 48 map to object depths 1 to 5, where depth equals id
			// minus 43; for example, id 46 gives the 3-depth string.
			case 44:
				strSwap = getResources().getString( R.string.string_slide_master_object_1_depth );
				break;
			case 45:
				strSwap = getResources().getString( R.string.string_slide_master_object_2_depth );
				break;
			case 46:
				strSwap = getResources().getString( R.string.string_slide_master_object_3_depth );
				break;
			case 47:
				strSwap = getResources().getString( R.string.string_slide_master_object_4_depth );
				break;
			case 48:
				strSwap = getResources().getString( R.string.string_slide_master_object_5_depth );
				break;
			// Id 49 is the user-design master name and the last entry in the slide master block.
			case 49:
				strSwap = getResources().getString( R.string.string_slide_master_name_user_design );
				break;
			// Id 82 returns the message shown when no table of contents is found.
			case 82:
				strSwap = getResources().getString( R.string.string_word_no_table_contents_found ); 
				break;
			// Ids 530 to 536 are consecutive labels for break and section markers drawn in word
			// documents: page, column, four section-break kinds and end of section.
			case 530://PAGE BREAK 
				strSwap = getResources().getString( R.string.ribbon_word_split_page_break ); 
				break;
			case 531://COLUMN BREAK
				strSwap = getResources().getString( R.string.str_word_columbreak );
				break;
			case 532://SECTION BREAK (NEXT PAGE)
				strSwap = getResources().getString( R.string.str_word_sectionbreak_nextpage );
				break;
			case 533://SECTION BREAK (CONTINUOUS)
				strSwap = getResources().getString( R.string.str_word_sectionbreak_continuous );
				break;
			case 534://SECTION BREAK (EVEN PAGE)
				strSwap = getResources().getString( R.string.str_word_sectionbreak_evenpage );
				break;
			case 535://SECTION BREAK (ODD PAGE)
				strSwap = getResources().getString( R.string.str_word_sectionbreak_oddpage );
				break;
			case 536://END OF SECTION
				strSwap = getResources().getString( R.string.str_word_end_of_section );
				break;
			
			// Ids 350 to 353 are chart labels. Id 352 shares its resource with id 380 further
			// down, so both ids always return the same text.
			case 350: // Chart Title
				strSwap = getResources().getString( R.string.cm_chart_title );
				break;
			case 351: // Chart Axis Title
				strSwap = getResources().getString( R.string.cm_chart_axis_title );
				break;
			case 352:
				strSwap = getResources().getString( R.string.string_chart_data_ver_column );
				break;
			case 353:
				strSwap = getResources().getString( R.string.ribbon_etc );
				break;
			// The quick-table block 416 to 475 sits in the source before 400 to 415, but lookup is
			// by value, so source order does not matter here either.
			case 416:
				strSwap = getResources().getString( R.string.word_quick_table_5_6_COLLEGE );
				break;
			case 417:
				strSwap = getResources().getString( R.string.word_quick_table_5_6_NEW_STUDENTS );
				break;
			case 418:
				strSwap = getResources().getString( R.string.word_quick_table_5_6_GRADUATING_STUDENTS );
				break;
			case 419:
				strSwap = getResources().getString( R.string.word_quick_table_5_6_UNDERGRADUATE );
				break;
			case 420:
				strSwap = getResources().getString( R.string.word_quick_table_5_6_CHANGE );
				break;
			case 421:
				strSwap = getResources().getString( R.string.word_quick_table_5_6_CEDAR_UNIVERSITY );
				break;
			case 422:
				strSwap = getResources().getString( R.string.word_quick_table_5_6_ELM_COLLEGE );
				break;
			case 423:
				strSwap = getResources().getString( R.string.word_quick_table_5_6_MAPLE_ACADEMY );
				break;
			case 424:
				strSwap = getResources().getString( R.string.word_quick_table_5_6_PINE_COLLEGE );
				break;
			case 425:
				strSwap = getResources().getString( R.string.word_quick_table_5_6_OAK_INSTITUTE );
				break;
			case 426:
				strSwap = getResources().getString( R.string.word_quick_table_5_6_GRADUATE );
				break;
			case 427:
				strSwap = getResources().getString( R.string.word_quick_table_5_6_TOTAL );
				break;
			case 428:
				// Ids 428 to 454 are letter-name table cells: uppercase and lowercase headers
				// followed by Greek letter names, one per id.
				strSwap = getResources().getString( R.string.word_quick_table_7_LETTER_NAME );
				break;
			case 429:
				strSwap = getResources().getString( R.string.word_quick_table_7_UPPERCASE );
				break;
			case 430:
				strSwap = getResources().getString( R.string.word_quick_table_7_LOWERCASE );
				break;
			case 431:
				strSwap = getResources().getString( R.string.word_quick_table_7_ALPHA );
				break;
			case 432:
				strSwap = getResources().getString( R.string.word_quick_table_7_NU );
				break;
			case 433:
				strSwap = getResources().getString( R.string.word_quick_table_7_BETA );
				break;
			case 434:
				strSwap = getResources().getString( R.string.word_quick_table_7_XI );
				break;
			case 435:
				strSwap = getResources().getString( R.string.word_quick_table_7_GAMMA );
				break;
			case 436:
				strSwap = getResources().getString( R.string.word_quick_table_7_OMICRON );
				break;
			case 437:
				strSwap = getResources().getString( R.string.word_quick_table_7_DELTA );
				break;
			case 438:
				strSwap = getResources().getString( R.string.word_quick_table_7_PI );
				break;
			case 439:
				strSwap = getResources().getString( R.string.word_quick_table_7_EPSILON );
				break;
			case 440:
				strSwap = getResources().getString( R.string.word_quick_table_7_RHO );
				break;
			case 441:
				strSwap = getResources().getString( R.string.word_quick_table_7_ZETA );
				break;
			case 442:
				strSwap = getResources().getString( R.string.word_quick_table_7_SIGMA );
				break;
			case 443:
				strSwap = getResources().getString( R.string.word_quick_table_7_ETA );
				break;
			case 444:
				strSwap = getResources().getString( R.string.word_quick_table_7_TAU );
				break;
			case 445:
				strSwap = getResources().getString( R.string.word_quick_table_7_THETA );
				break;
			case 446:
				strSwap = getResources().getString( R.string.word_quick_table_7_UPSILON );
				break;
			case 447:
				strSwap = getResources().getString( R.string.word_quick_table_7_IOTA );
				break;
			case 448:
				strSwap = getResources().getString( R.string.word_quick_table_7_PHI );
				break;
			case 449:
				strSwap = getResources().getString( R.string.word_quick_table_7_KAPPA );
				break;
			case 450:
				strSwap = getResources().getString( R.string.word_quick_table_7_CHI );
				break;
			case 451:
				strSwap = getResources().getString( R.string.word_quick_table_7_LAMBDA );
				break;
			case 452:
				strSwap = getResources().getString( R.string.word_quick_table_7_PSI );
				break;
			case 453:
				strSwap = getResources().getString( R.string.word_quick_table_7_MU );
				break;
			case 454:
				strSwap = getResources().getString( R.string.word_quick_table_7_OMEGA );
				break;
			case 455:
				// Ids 455 to 466 are item-list table cells, and id 475 further down is that
				// table's title.
				strSwap = getResources().getString( R.string.word_quick_table_8_ITEM );
				break;
			case 456:
				strSwap = getResources().getString( R.string.word_quick_table_8_NEEDED );
				break;
			case 457:
				strSwap = getResources().getString( R.string.word_quick_table_8_BOOKS );
				break;
			case 458:
				strSwap = getResources().getString( R.string.word_quick_table_8_MAGAZINES );
				break;
			case 459:
				strSwap = getResources().getString( R.string.word_quick_table_8_NOTEBOOKS );
				break;
			case 460:
				strSwap = getResources().getString( R.string.word_quick_table_8_PAPER_PADS );
				break;
			case 461:
				strSwap = getResources().getString( R.string.word_quick_table_8_PENS );
				break;
			case 462:
				strSwap = getResources().getString( R.string.word_quick_table_8_PENCLIS );
				break;
			case 463:
				strSwap = getResources().getString( R.string.word_quick_table_8_HIGHLIGHTER );
				break;
			case 464:
				strSwap = getResources().getString( R.string.word_quick_table_8_2_COLORS );
				break;
			case 465:
				strSwap = getResources().getString( R.string.word_quick_table_8_SCISSORS );
				break;
			case 466:
				strSwap = getResources().getString( R.string.word_quick_table_8_1_PAIRS );
				break;
			case 467:
				// Ids 467 to 472 are a city header and five point labels, A to E in order.
				strSwap = getResources().getString( R.string.word_quick_table_9_CITY );
				break;
			case 468:
				strSwap = getResources().getString( R.string.word_quick_table_9_POINT_A );
				break;
			case 469:
				strSwap = getResources().getString( R.string.word_quick_table_9_POINT_B );
				break;
			case 470:
				strSwap = getResources().getString( R.string.word_quick_table_9_POINT_C );
				break;
			case 471:
				strSwap = getResources().getString( R.string.word_quick_table_9_POINT_D );
				break;
			case 472:
				strSwap = getResources().getString( R.string.word_quick_table_9_POINT_E );
				break;
			case 473:
				// Ids 473 and 474 are the title and source line for the table that ids 416 to 427
				// fill.
				strSwap = getResources().getString( R.string.word_quick_table_5_6_TITLE );
				break;
			case 474:
				strSwap = getResources().getString( R.string.word_quick_table_5_6_NSOURCE );
				break;
			case 475:
				strSwap = getResources().getString( R.string.word_quick_table_8_TITLE );
				break;
				
			// Ids 400 to 415 are calendar-style quick-table cells: one month each for 400 and 401,
			// short weekday names from 402 to 408, and full weekday names from 409 to 415, both
			// running Monday to Sunday.
			case 400:
				strSwap = getResources().getString( R.string.word_quick_table_1_DECEMBER );
				break;
			case 401:
				strSwap = getResources().getString( R.string.word_quick_table_2_MAY );
				break;
			case 402:
				strSwap = getResources().getString( R.string.word_quick_table_3_MON );
				break;
			case 403:
				strSwap = getResources().getString( R.string.word_quick_table_3_TUE );
				break;
			case 404:
				strSwap = getResources().getString( R.string.word_quick_table_3_WED );
				break;
			case 405:
				strSwap = getResources().getString( R.string.word_quick_table_3_THU );
				break;
			case 406:
				strSwap = getResources().getString( R.string.word_quick_table_3_FRI );
				break;
			case 407:
				strSwap = getResources().getString( R.string.word_quick_table_3_SAT );
				break;
			case 408:
				strSwap = getResources().getString( R.string.word_quick_table_3_SUN );
				break;
			case 409:
				strSwap = getResources().getString( R.string.word_quick_table_4_MONDAY );
				break;
			case 410:
				strSwap = getResources().getString( R.string.word_quick_table_4_TUESDAY );
				break;
			case 411:
				strSwap = getResources().getString( R.string.word_quick_table_4_WEDNESDAY );
				break;
			case 412:
				strSwap = getResources().getString( R.string.word_quick_table_4_THURSDAY );
				break;
			case 413:
				strSwap = getResources().getString( R.string.word_quick_table_4_FRIDAY );
				break;
			case 414:
				strSwap = getResources().getString( R.string.word_quick_table_4_SATURDAY );
				break;
			case 415:
				strSwap = getResources().getString( R.string.word_quick_table_4_SUNDAY );
				break;
				
			// This block calls getString directly instead of getResources().getString. For a
			// fragment both look up the same string resource, so results are consistent with the
			// other cases.
			case 965:
				strSwap = getString( R.string.sheet_header_footer_page );
				break;
			case 966:
				strSwap = getString( R.string.sheet_header_footer_pages );
				break;
			// Ids 965 to 972 give the field labels for sheet headers and footers: page, pages,
			// date, time, book path, book name, sheet name and picture.
			case 967:
				strSwap = getString( R.string.sheet_header_footer_date );
				break;
			case 968:
				strSwap = getString( R.string.sheet_header_footer_time );
				break;
			case 969:
				strSwap = getString( R.string.sheet_header_footer_book_path );
				break;
			case 970:
				strSwap = getString( R.string.sheet_header_footer_book_name );
				break;
			case 971:
				strSwap = getString( R.string.sheet_header_footer_sheet_name );
				break;
			case 972:
				strSwap = getString( R.string.sheet_header_footer_picture );
				break;
			
			// Ids 379 and 380 are chart data labels for built-in quick text. Id 380 returns the
			// same resource as id 352.
			case 379 : // 항목(txt-quick builtin) 
				strSwap = getResources().getString( R.string.string_chart_data_ver_item );
				break;
			case 380 : // col1(txt-quick builtin)
				strSwap = getResources().getString( R.string.string_chart_data_ver_column );
				break;
				
			// ppt quick create table month name text
			case 973:
				// Ids 973 to 984 are month names for slide quick tables, where the month number is
				// id minus 972; for example, 973 gives January, 977 gives May and 984 gives
				// December.
				strSwap = getResources().getString( R.string.slide_quick_table_january );
				break;
			case 974:
				strSwap = getResources().getString( R.string.slide_quick_table_february );
				break;
			case 975:
				strSwap = getResources().getString( R.string.slide_quick_table_march );
				break;
			case 976:
				strSwap = getResources().getString( R.string.slide_quick_table_april );
				break;
			case 977:
				strSwap = getResources().getString( R.string.slide_quick_table_may );
				break;
			case 978:
				strSwap = getResources().getString( R.string.slide_quick_table_june );
				break;
			case 979:
				strSwap = getResources().getString( R.string.slide_quick_table_july );
				break;
			case 980:
				strSwap = getResources().getString( R.string.slide_quick_table_august );
				break;
			case 981:
				strSwap = getResources().getString( R.string.slide_quick_table_september );
				break;
			case 982:
				strSwap = getResources().getString( R.string.slide_quick_table_october );
				break;
			case 983:
				strSwap = getResources().getString( R.string.slide_quick_table_november );
				break;
			case 984:
				strSwap = getResources().getString( R.string.slide_quick_table_december );
				break;
		}
		
		// A single exit point. Each matched case breaks out with its resource text, and every
		// other id returns the empty string set at the start.
		return strSwap;
	}

	/**
	 * Engine callback to dismiss the soft keyboard for a given view. The view must not be null,
	 * because its window token is read directly.
	 */
	@Override
	public void onHideKeyboard(View view) {
		// Passes the application context and the view's window token to the keyboard helper. The
		// token ties the request to the window that currently shows the input.
		KeyboardUtils2.hideSoftInput(getApplicationContext(), view.getWindowToken());
	}
	
	/**
	 * Engine callback run once initialization completes. Only an error type of exactly 1 leads to
	 * any action, and every other value returns without doing anything.
	 */
	public void onInitComplete(int nErrorType) {
		if ( nErrorType == 1 ) {
			// Posts the "home" message through the ribbon helper. The null check makes this a
			// no-op when no helper has been assigned to the field.
			if(mRibbonUpdateHelper != null) mRibbonUpdateHelper.postMessage("home");
		}
	}

}
