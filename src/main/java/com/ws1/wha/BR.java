/*
 * Gives each bindable variable name a fixed int. The named variables run densely from 1 to 99 in
 * ASCII order of their names, and _all is held at 0 ahead of them all. For example,
 * OpenInBottomSheetItemView starts with an uppercase letter, which sorts before every lowercase
 * one, so it gets 1 and account gets 2. Callers pass these ints, so the numeric value is what has
 * to match wherever an id is looked up.
 */
package com.ws1.wha;

/**
 * Data binding variable ids.
 */
public class BR {
  /**
   * Fixed at 0 outside the name ordering; the named variables start at 1.
   */
  public static final int _all = 0;

  public static final int OpenInBottomSheetItemView = 1;

  public static final int account = 2;

  /**
   * This numbering is separate from the 0 to 31 table in DataBinderMapperImpl.InnerBrLookup, where
   * actionList is 1, not 3.
   */
  public static final int actionList = 3;

  public static final int adapter = 4;

  public static final int addAccountInfoAccountLayoutVisible = 5;

  public static final int backgroundColorStateList = 6;

  public static final int blockedExternalImages = 7;

  public static final int bodyData = 8;

  public static final int callback = 9;

  public static final int cardViewModel = 10;

  public static final int checked = 11;

  public static final int contentDescription = 12;

  /**
   * All lowercase, so it is a different variable from any camel-case name with the same letters.
   */
  public static final int detailviewmodel = 13;

  public static final int disabledStrokeColorList = 14;

  public static final int displayState = 15;

  public static final int elapsedTime = 16;

  public static final int emailAddress = 17;

  public static final int emptyStateVisible = 18;

  public static final int enableClose = 19;

  public static final int enableUserInteractionOnBody = 20;

  public static final int enableUserInteractionOnFooter = 21;

  public static final int existingAccount = 22;

  public static final int expandBtnVisible = 23;

  /**
   * The name expandBtnVisible sorts before expanded because uppercase B (66) comes before
   * lowercase e (101), which gives 23 and then 24.
   */
  public static final int expanded = 24;

  public static final int fileInformation = 25;

  public static final int fragment = 26;

  public static final int hasConfiguredAccounts = 27;

  public static final int hasNonInlineAttachment = 28;

  public static final int isDraft = 29;

  public static final int isImportant = 30;

  public static final int isTablet = 31;

  public static final int item = 32;

  public static final int itemClickListener = 33;

  public static final int label = 34;

  public static final int labelIcon = 35;

  public static final int labelType = 36;

  public static final int leftBottomIndicator = 37;

  public static final int leftBottomIndicatorText = 38;

  public static final int leftIndicator = 39;

  public static final int leftIndicatorText = 40;

  public static final int leftTopIndicator = 41;

  public static final int leftTopIndicatorText = 42;

  public static final int listener = 43;

  /**
   * The name loadProgress sorts before loading because uppercase P precedes lowercase i.
   */
  public static final int loadProgress = 44;

  public static final int loading = 45;

  public static final int loadingVisible = 46;

  public static final int manager = 47;

  public static final int metaIcon = 48;

  public static final int mode = 49;

  public static final int model = 50;

  public static final int numberOfAccounts = 51;

  public static final int onSurfaceColor = 52;

  public static final int onSurfaceColorList = 53;

  public static final int position = 54;

  public static final int presenter = 55;

  public static final int quotedTextAvailable = 56;

  public static final int quotedTextExpanded = 57;

  public static final int read = 58;

  public static final int recipientsExpanded = 59;

  public static final int removeAccessTxt = 60;

  public static final int renderEnabled = 61;

  public static final int rightBottomIndicator = 62;

  public static final int rightBottomIndicatorText = 63;

  public static final int rightTopIndicator = 64;

  public static final int rightTopIndicatorText = 65;

  public static final int scaleType = 66;

  public static final int sectionviewmodel = 67;

  public static final int selectedSlot = 68;

  public static final int sender = 69;

  /**
   * Names that extend another name sort right after it: sender 69, senderAvatar 70, then sending
   * 71.
   */
  public static final int senderAvatar = 70;

  public static final int sending = 71;

  public static final int shouldShowGuide = 72;

  public static final int shouldShowVideoBannerInLongCard = 73;

  public static final int showAipLabelIndicator = 74;

  public static final int showImageState = 75;

  public static final int showMoreBtnVisible = 76;

  public static final int showProgress = 77;

  public static final int showRetry = 78;

  public static final int signedIn = 79;

  public static final int smimeSignImageVisibility = 80;

  public static final int smimeSignViewText = 81;

  public static final int smimeStatusAction = 82;

  public static final int smimeStatusActionColor = 83;

  public static final int smimeStatusTextColor = 84;

  public static final int smimeStatusViewText = 85;

  public static final int snippet = 86;

  public static final int starred = 87;

  public static final int summary = 88;

  public static final int synching = 89;

  /**
   * The names timeElapsed and timerElapsed differ by one letter and get distinct ids, 90 and 91.
   */
  public static final int timeElapsed = 90;

  public static final int timerElapsed = 91;

  public static final int timerRemaining = 92;

  public static final int timerRunning = 93;

  public static final int tintColorRes = 94;

  public static final int title = 95;

  public static final int titleRes = 96;

  /**
   * The names viewModel and viewmodel are separate variables: uppercase M sorts first, giving 97
   * and 98, so using the wrong case binds a different id.
   */
  public static final int viewModel = 97;

  public static final int viewmodel = 98;

  /**
   * The last name in the ordering, so the highest id is 99.
   */
  public static final int vm = 99;
}
