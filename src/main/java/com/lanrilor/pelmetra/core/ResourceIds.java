/*
 * Collects resource identifiers from the generated R class into nested holder classes, one for
 * each group name that bindings and views look them up under, such as
 * ResourceIds.Layout2.videoCard. Nothing is computed here: each field holds the value of one R
 * field of the resource type its group covers (id, layout, color, dimen, drawable, integer,
 * string, styleable or anim). Several types have more than one group, and those group names differ
 * only in case or in a plural ending. The classes share no state and need no order of calls.
 */
package com.lanrilor.pelmetra.core;

/**
 * The resources of the pelmetra components under the group names their bindings and views read
 * them by. Each name is the resource of the same name in R; a layout whose name here is not a
 * resource name (camelCase or upper case) is the layout its binding class is named after
 * (videoCard: VideoCardBinding, so R.layout.video_card).
 */
public final class ResourceIds {
  /**
   * The private constructor keeps the outer class from being instantiated, so it serves only as a
   * namespace. Every nested group repeats this pattern.
   */
  private ResourceIds() {}

  /**
   * Each initializer names its R entry directly. Renaming or removing an id in the layout XML
   * therefore stops this class from compiling until the matching line is changed too.
   */
  public static final class Id {
    private Id() {}

    public static final int CARD_VIEW = R.id.CARD_VIEW;
    public static final int FRAME_BOTTOM = R.id.FRAME_BOTTOM;
    public static final int SCROLL_VIEW = R.id.SCROLL_VIEW;
    public static final int action_button = R.id.action_button;
    public static final int barrier = R.id.barrier;
    public static final int barrierId = R.id.barrierId;
    public static final int bottomNavigation = R.id.bottomNavigation;
    public static final int bottomNavigationId = R.id.bottomNavigationId;
    public static final int buttonId = R.id.buttonId;
    public static final int card_label = R.id.card_label;
    public static final int checkboxId = R.id.checkboxId;
    public static final int divider = R.id.divider;
    public static final int end_icon = R.id.end_icon;
    public static final int firstBannerId = R.id.firstBannerId;
    public static final int firstProgressButton = R.id.firstProgressButton;
    public static final int firstTiles = R.id.firstTiles;
    public static final int header_title = R.id.header_title;
    public static final int horizontal_guide = R.id.horizontal_guide;
    public static final int iconView = R.id.iconView;
    public static final int label = R.id.label;
    public static final int leftTile = R.id.leftTile;
    public static final int list_button = R.id.list_button;
    public static final int list_recycler = R.id.list_recycler;
    public static final int list_text = R.id.list_text;
    public static final int list_title = R.id.list_title;
    /**
     * Id.longCard and Layout2.longCard share a name but are different resources with different
     * values, one under R.id and one under R.layout. The group qualifier decides which one a
     * caller gets.
     */
    public static final int longCard = R.id.longCard;
    public static final int panelImage = R.id.panelImage;
    public static final int playButtonView = R.id.playButtonView;
    public static final int primary_state = R.id.primary_state;
    public static final int primary_text = R.id.primary_text;
    public static final int progress_bar = R.id.progress_bar;
    public static final int progress_button = R.id.progress_button;
    public static final int recyclerViewId = R.id.recyclerViewId;
    public static final int recycler_view = R.id.recycler_view;
    public static final int rightTile = R.id.rightTile;
    public static final int row_action_button = R.id.row_action_button;
    public static final int row_button = R.id.row_button;
    public static final int row_icon = R.id.row_icon;
    public static final int row_title = R.id.row_title;
    public static final int screen_text_view = R.id.screen_text_view;
    public static final int secondBannerId = R.id.secondBannerId;
    public static final int secondProgressButton = R.id.secondProgressButton;
    public static final int secondTiles = R.id.secondTiles;
    public static final int secondary_state = R.id.secondary_state;
    public static final int secondary_text = R.id.secondary_text;
    public static final int section_icon = R.id.section_icon;
    public static final int section_title = R.id.section_title;
    public static final int snackbar_action = R.id.snackbar_action;
    public static final int snackbar_message = R.id.snackbar_message;
    public static final int start_icon = R.id.start_icon;
    public static final int status_icon = R.id.status_icon;
    public static final int subtitle = R.id.subtitle;
    public static final int subtitle_text = R.id.subtitle_text;
    public static final int subtitle_view = R.id.subtitle_view;
    public static final int textView = R.id.textView;
    public static final int textViewId = R.id.textViewId;
    public static final int thirdBannerId = R.id.thirdBannerId;
    public static final int thumbnailView = R.id.thumbnailView;
    public static final int title = R.id.title;
    public static final int titleId = R.id.titleId;
    public static final int titleText = R.id.titleText;
    public static final int title_view = R.id.title_view;
    public static final int toolbar_button = R.id.toolbar_button;
    public static final int toolbar_image = R.id.toolbar_image;
    public static final int toolbar_subtitle = R.id.toolbar_subtitle;
    public static final int toolbar_title = R.id.toolbar_title;
    public static final int topNavigationId = R.id.topNavigationId;
    public static final int verticalTiles = R.id.verticalTiles;
    public static final int videoView = R.id.videoView;
  }

  /**
   * Java treats id and Id as two separate classes, so spacer is reached only as
   * ResourceIds.id.spacer, even though both groups hold R.id values.
   */
  public static final class id {
    private id() {}

    public static final int spacer = R.id.spacer;
  }

  /**
   * Layout resource ids. Each one can be passed wherever a layout resource is expected, such as
   * LayoutInflater.inflate.
   */
  public static final class Layout {
    private Layout() {}

    public static final int error_state_layout = R.layout.error_state_layout;
    public static final int item = R.layout.item;
    public static final int screen_list = R.layout.screen_list;
    public static final int screen_text = R.layout.screen_text;
    public static final int timer_item = R.layout.timer_item;
  }

  /**
   * In this second layout group several field names differ from the resource they hold, so read
   * the initializer, not the field name, to find which XML layout is meant.
   */
  public static final class Layout2 {
    private Layout2() {}

    public static final int BUTTON_BAR = R.layout.button_bar;
    public static final int CARD_ACTIONS_ELEVATED = R.layout.card_actions_elevated;
    public static final int CARD_COMMENTS = R.layout.card_comments;
    public static final int CARD_KV = R.layout.card_kv;
    /**
     * CARD_LAYOUT is R.layout.card_layout, while cardLayout further down is R.layout.card_view.
     * These are two different layouts whose field names differ only in case.
     */
    public static final int CARD_LAYOUT = R.layout.card_layout;
    public static final int CARD_SECTIONAL_KV = R.layout.card_sectional_kv;
    public static final int CONTAINER = R.layout.container;
    public static final int IMAGE_GRID = R.layout.image_grid;
    /**
     * This field and image_layout_in_card_component below hold the same R.layout value. Comparing
     * a layout id with either one gives the same result.
     */
    public static final int IMAGE_LAYOUT_IN_CARD_COMPONENT = R.layout.image_layout_in_card_component;
    public static final int LINK_TILES = R.layout.link_tiles;
    public static final int LONG_CARD_HEADER = R.layout.long_card_header;
    public static final int LONG_CARD_METADATA = R.layout.long_card_metadata;
    public static final int SECTION_ROW = R.layout.section_row;
    public static final int actionButtons = R.layout.action_buttons;
    public static final int actionFooterLayout = R.layout.action_footer;
    public static final int action_panel = R.layout.action_panel;
    public static final int bannerLayout = R.layout.banner_layout;
    public static final int bottomNav = R.layout.bottom_nav;
    public static final int bottomNavLayout = R.layout.bottom_nav_layout;
    public static final int buttonImage = R.layout.button_image;
    public static final int button_row = R.layout.button_row;
    /**
     * cardActionsLayout is R.layout.card_with_actions, which is a different layout from
     * card_actions (R.layout.card_actions) and from CARD_ACTIONS_ELEVATED.
     */
    public static final int cardActionsLayout = R.layout.card_with_actions;
    public static final int cardLayout = R.layout.card_view;
    public static final int card_actions = R.layout.card_actions;
    public static final int checkboxTile = R.layout.checkbox_tile;
    public static final int contentCard = R.layout.content_card;
    public static final int content_layout = R.layout.content_layout;
    public static final int detail_row = R.layout.detail_row;
    public static final int header = R.layout.header;
    public static final int home = R.layout.home;
    public static final int horizontal_tiles_container = R.layout.horizontal_tiles_container;
    /**
     * iconLayout holds R.layout.icon, not a layout named icon_layout.
     */
    public static final int iconLayout = R.layout.icon;
    public static final int image_layout_in_card_component = R.layout.image_layout_in_card_component;
    public static final int info_row = R.layout.info_row;
    public static final int item2 = R.layout.item2;
    public static final int listHeaderLayout = R.layout.list_header;
    public static final int list_screen = R.layout.list_screen;
    public static final int loading_overlay = R.layout.loading_overlay;
    public static final int longCard = R.layout.long_card;
    public static final int new_apps_short_card = R.layout.new_apps_short_card;
    public static final int progress_row = R.layout.progress_row;
    public static final int recycler_list = R.layout.recycler_list;
    public static final int short_card_container = R.layout.short_card_container;
    public static final int short_card_footer = R.layout.short_card_footer;
    public static final int short_card_header = R.layout.short_card_header;
    public static final int simpleText = R.layout.simple_text;
    public static final int snackbar = R.layout.snackbar;
    public static final int textBlock = R.layout.text_block;
    /**
     * Layout2.textView is R.layout.text_view, which is not the same value as Id.textView
     * (R.id.textView).
     */
    public static final int textView = R.layout.text_view;
    public static final int tile_item = R.layout.tile_item;
    public static final int tilesContainer = R.layout.tiles_container;
    public static final int title_row = R.layout.title_row;
    public static final int twoTileView = R.layout.two_tile_view;
    public static final int two_label = R.layout.two_label;
    public static final int videoCard = R.layout.video_card;
  }

  /**
   * A third layout group, set apart from Layout and Layout2 only by its lower-case name. Its
   * values are R.layout ids like theirs.
   */
  public static final class layout {
    private layout() {}

    public static final int card_labels = R.layout.card_labels;
    public static final int component_banner_double_line = R.layout.component_banner_double_line;
    public static final int component_banner_information = R.layout.component_banner_information;
    public static final int component_banner_single_line = R.layout.component_banner_single_line;
    public static final int image_pair = R.layout.image_pair;
    public static final int progress_buttons = R.layout.progress_buttons;
    public static final int recycler = R.layout.recycler;
  }

  /**
   * These are color resource ids, not ARGB values. A caller turns one into a color with
   * Context.getColor or ContextCompat.getColor before painting with it.
   */
  public static final class Color {
    private Color() {}

    public static final int card_background = R.color.card_background;
    public static final int card_highlighted_background = R.color.card_highlighted_background;
    public static final int card_ripple = R.color.card_ripple;
    public static final int displayModeOneText = R.color.displayModeOneText;
    public static final int highlightBackground = R.color.highlightBackground;
    public static final int highlightedText = R.color.highlightedText;
    public static final int regularText = R.color.regularText;
    public static final int section_item_default_tint = R.color.section_item_default_tint;
  }

  /**
   * PROGRESS_TINT and STICKY_HEADER_BACKGROUND are upper-case names in R itself, so these fields
   * keep their resource names unchanged.
   */
  public static final class Colors {
    private Colors() {}

    public static final int PROGRESS_TINT = R.color.PROGRESS_TINT;
    public static final int STICKY_HEADER_BACKGROUND = R.color.STICKY_HEADER_BACKGROUND;
  }

  /**
   * Dimension resource ids. Resources.getDimensionPixelSize converts one into pixels for the
   * current screen density: a dimension declared as 16dp gives 32 px at density 2.0 and 48 px at
   * density 3.0.
   */
  public static final class Dimen {
    private Dimen() {}

    public static final int compact_top_margin = R.dimen.compact_top_margin;
    public static final int defaultTextSize = R.dimen.defaultTextSize;
    public static final int default_top_margin = R.dimen.default_top_margin;
    public static final int displayModeZeroPadding = R.dimen.displayModeZeroPadding;
    public static final int displayModeZeroTextSize = R.dimen.displayModeZeroTextSize;
    public static final int section_item_margin_bottom = R.dimen.section_item_margin_bottom;
    public static final int section_item_margin_small = R.dimen.section_item_margin_small;
    public static final int section_item_margin_top = R.dimen.section_item_margin_top;
    public static final int section_item_text_size = R.dimen.section_item_text_size;
    public static final int section_item_text_size_large = R.dimen.section_item_text_size_large;
    public static final int short_card_video_height = R.dimen.short_card_video_height;
    public static final int textSizeDefault = R.dimen.textSizeDefault;
    public static final int textSizeWithAction = R.dimen.textSizeWithAction;
    public static final int tile_spacing = R.dimen.tile_spacing;
    public static final int tiles_padding = R.dimen.tiles_padding;
  }

  /**
   * Dimen, Dimens, dimen and dimens all hold R.dimen values. Which group holds a given name
   * depends only on where it is declared here, so a caller must use the exact class name and case.
   */
  public static final class Dimens {
    private Dimens() {}

    public static final int INDENT_STEP = R.dimen.INDENT_STEP;
    public static final int STICKY_HEADER_HEIGHT = R.dimen.STICKY_HEADER_HEIGHT;
    public static final int STICKY_HEADER_OFFSET = R.dimen.STICKY_HEADER_OFFSET;
  }

  public static final class dimen {
    private dimen() {}

    public static final int with_action = R.dimen.with_action;
    public static final int without_action = R.dimen.without_action;
  }

  /**
   * videoWindowHeight is the only member of this group. It is a separate dimension from
   * Dimen.short_card_video_height.
   */
  public static final class dimens {
    private dimens() {}

    public static final int videoWindowHeight = R.dimen.videoWindowHeight;
  }

  public static final class Drawable {
    private Drawable() {}

    public static final int ic_info_low = R.drawable.ic_info_low;
    public static final int ic_info_primary = R.drawable.ic_info_primary;
  }

  /**
   * These field names are upper case while the drawables they hold are lower case; for example,
   * TILE_ICON_CIRCULAR is R.drawable.tile_icon_circular.
   */
  public static final class Drawables {
    private Drawables() {}

    public static final int STICKY_FOREGROUND = R.drawable.sticky_foreground;
    public static final int TILE_ICON_CIRCULAR = R.drawable.tile_icon_circular;
    public static final int TILE_ICON_ROUNDED_SQUARE = R.drawable.tile_icon_rounded_square;
  }

  /**
   * The lower-case drawable group keeps the resource names unchanged, unlike Drawables above.
   */
  public static final class drawable {
    private drawable() {}

    public static final int determinate = R.drawable.determinate;
    public static final int ic_card_default = R.drawable.ic_card_default;
    public static final int indeterminate = R.drawable.indeterminate;
    public static final int tile_background = R.drawable.tile_background;
  }

  /**
   * Inside ResourceIds and its nested classes, the simple name Integer refers to this class and
   * shadows java.lang.Integer. Code written here must spell out java.lang.Integer to reach
   * parseInt or MAX_VALUE.
   */
  public static final class Integer {
    private Integer() {}

    /**
     * An integer resource id. Resources.getInteger reads the number it names, and that number can
     * differ by configuration through qualified resource folders.
     */
    public static final int short_card_columns = R.integer.short_card_columns;
  }

  /**
   * String resource ids, resolved with Context.getString. Because they are ids, concatenating one
   * into text yields its digits, not its words.
   */
  public static final class Strings {
    private Strings() {}

    public static final int content_description_help = R.string.content_description_help;
    public static final int content_description_help_detail = R.string.content_description_help_detail;
    public static final int primary_action_description = R.string.primary_action_description;
    public static final int secondary_action_description = R.string.secondary_action_description;
  }

  /**
   * A second string group, reached only through the lower-case qualifier string.
   */
  public static final class string {
    private string() {}

    public static final int banner_list_title = R.string.banner_list_title;
    public static final int tiles_view_all = R.string.tiles_view_all;
  }

  /**
   * Attribute sets for custom views. Each int[] lists attribute ids in the order R declares them,
   * and each Name_attribute int is a position in that same array. It is used with the TypedArray
   * that obtainStyledAttributes returns for that array.
   */
  public static final class Styleable {
    private Styleable() {}

    /**
     * The field refers to the same array object as R.styleable.BaseTilesContainer; assigning an
     * array reference copies no elements.
     */
    public static final int[] BaseTilesContainer = R.styleable.BaseTilesContainer;
    /**
     * This is an index into the BaseTilesContainer array only. Used against
     * HorizontalTilesContainer's TypedArray, it would read whatever attribute sits at that
     * position there.
     */
    public static final int BaseTilesContainer_tilesHeader = R.styleable.BaseTilesContainer_tilesHeader;
    public static final int[] HorizontalTilesContainer = R.styleable.HorizontalTilesContainer;
    /**
     * Each of the three HorizontalTilesContainer indices selects one attribute of that array. Read
     * each one with the TypedArray getter matching the attribute's declared format, and pass a
     * default for when the layout XML leaves the attribute out.
     */
    public static final int HorizontalTilesContainer_shouldShowExpandButton = R.styleable.HorizontalTilesContainer_shouldShowExpandButton;
    public static final int HorizontalTilesContainer_shouldShowTitleRow = R.styleable.HorizontalTilesContainer_shouldShowTitleRow;
    public static final int HorizontalTilesContainer_singleRow = R.styleable.HorizontalTilesContainer_singleRow;
  }

  /**
   * Animation resources live under R.anim, a separate type from R.animator.
   */
  public static final class animations {
    private animations() {}

    /**
     * slideDown holds R.anim.slide_down, so it is loaded as a view animation, for example with
     * AnimationUtils.loadAnimation.
     */
    public static final int slideDown = R.anim.slide_down;
  }
}
