/*
 * Binds a card layout with a FrameLayout root that holds text views, three MaterialButtons, one
 * AWButton, an ImageView, a divider and three LinearLayout groups. inflate builds the tree from
 * R.layout.calendar_invite_hero_card_view and passes its root to bind. bind looks up eighteen
 * child views in a fixed order and either returns a binding holding all of them or throws, naming
 * the first one missing. getRoot returns the same FrameLayout that also fills
 * inviteHeroCardWrapper.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWButton;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.google.android.material.button.MaterialButton;

/**
 * Every field is final and set once by the constructor. Eighteen fields reference descendants of
 * the root, while rootView and inviteHeroCardWrapper both reference the root.
 */
public final class CalendarInviteHeroCardBinding implements androidx.viewbinding.ViewBinding {
    @v.n0_2
    public final FrameLayout rootView;
    /**
     * accept, decline and maybe are MaterialButtons, while remove is an AWButton. bind casts each
     * view to its declared type, so if the layout uses a different widget class there, bind throws
     * ClassCastException.
     */
    @v.n0_2
    public final MaterialButton accept;
    @v.n0_2
    public final AWTextView attendees;
    @v.n0_2
    public final AWTextView availabilityState;
    @v.n0_2
    public final ImageView calIcon;
    @v.n0_2
    public final AWTextView dateTime;
    @v.n0_2
    public final MaterialButton decline;
    /**
     * divider3 is kept as a plain View, so its lookup needs no cast and bind only checks that it
     * is present.
     */
    @v.n0_2
    public final View divider3;
    /**
     * This is not a separate child: bind fills it with the root itself.
     */
    @v.n0_2
    public final FrameLayout inviteHeroCardWrapper;
    @v.n0_2
    public final AWTextView location;
    @v.n0_2
    public final MaterialButton maybe;
    @v.n0_2
    public final AWTextView proposedDateTime;
    @v.n0_2
    public final LinearLayout proposedTimeBannerLayout;
    @v.n0_2
    public final AWTextView proposedTimeBannerMessage;
    @v.n0_2
    public final AWTextView recurringEventTime;
    @v.n0_2
    public final AWButton remove;
    @v.n0_2
    public final LinearLayout removeFromCalLayout;
    @v.n0_2
    public final LinearLayout responseLayout;
    @v.n0_2
    public final AWTextView title;
    @v.n0_2
    public final AWTextView viewLink;

    /**
     * When called from bind, the first and ninth arguments are the same FrameLayout. The
     * constructor stores all arguments without checking them.
     */
    public CalendarInviteHeroCardBinding(@v.n0_2 FrameLayout rootView, @v.n0_2 MaterialButton accept,
            @v.n0_2 AWTextView attendees, @v.n0_2 AWTextView availabilityState, @v.n0_2 ImageView calIcon,
            @v.n0_2 AWTextView dateTime, @v.n0_2 MaterialButton decline, @v.n0_2 View divider3,
            @v.n0_2 FrameLayout inviteHeroCardWrapper, @v.n0_2 AWTextView location, @v.n0_2 MaterialButton maybe,
            @v.n0_2 AWTextView proposedDateTime, @v.n0_2 LinearLayout proposedTimeBannerLayout,
            @v.n0_2 AWTextView proposedTimeBannerMessage, @v.n0_2 AWTextView recurringEventTime,
            @v.n0_2 AWButton remove, @v.n0_2 LinearLayout removeFromCalLayout, @v.n0_2 LinearLayout responseLayout,
            @v.n0_2 AWTextView title, @v.n0_2 AWTextView viewLink) {
        this.rootView = rootView;
        this.accept = accept;
        this.attendees = attendees;
        this.availabilityState = availabilityState;
        this.calIcon = calIcon;
        this.dateTime = dateTime;
        this.decline = decline;
        this.divider3 = divider3;
        this.inviteHeroCardWrapper = inviteHeroCardWrapper;
        this.location = location;
        this.maybe = maybe;
        this.proposedDateTime = proposedDateTime;
        this.proposedTimeBannerLayout = proposedTimeBannerLayout;
        this.proposedTimeBannerMessage = proposedTimeBannerMessage;
        this.recurringEventTime = recurringEventTime;
        this.remove = remove;
        this.removeFromCalLayout = removeFromCalLayout;
        this.responseLayout = responseLayout;
        this.title = title;
        this.viewLink = viewLink;
    }

    @v.n0_2
    public static CalendarInviteHeroCardBinding bind(@v.n0_2 View rootView) {
        // Each step first stores the id it is about to search for and then looks it up. When a
        // lookup returns null, the if chain falls through to the end with id naming exactly that
        // view. Lookups run in field order, with accept first and view_link last.
        int id = R.id.accept;
        // findChildViewById searches the root's children and their descendants, never the root
        // itself, so the root carrying this id would not count as a match.
        MaterialButton accept = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.accept);
        if (accept != null) {
            id = R.id.attendees;
            AWTextView attendees = (AWTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.attendees);
            if (attendees != null) {
                id = R.id.availability_state;
                AWTextView availabilityState = (AWTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.availability_state);
                if (availabilityState != null) {
                    id = R.id.cal_icon;
                    ImageView calIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.cal_icon);
                    if (calIcon != null) {
                        id = R.id.date_time;
                        AWTextView dateTime = (AWTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.date_time);
                        if (dateTime != null) {
                            id = R.id.decline;
                            MaterialButton decline = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.decline);
                            if (decline != null) {
                                id = R.id.divider3;
                                View divider3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.divider3);
                                if (divider3 != null) {
                                    // The wrapper is the root cast to FrameLayout and involves no
                                    // lookup, so id is not changed here and can never name it. A
                                    // root of another type throws ClassCastException before the
                                    // remaining lookups run.
                                    FrameLayout inviteHeroCardWrapper = (FrameLayout) rootView;
                                    id = R.id.location;
                                    AWTextView location = (AWTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.location);
                                    if (location != null) {
                                        id = R.id.maybe;
                                        MaterialButton maybe = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.maybe);
                                        if (maybe != null) {
                                            id = R.id.proposed_date_time;
                                            // Worked case: if proposed_date_time is absent, id has
                                            // just been set to R.id.proposed_date_time. The null
                                            // check fails, none of the later lookups run, and the
                                            // thrown message ends in id/proposed_date_time.
                                            AWTextView proposedDateTime = (AWTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView,
                                                    R.id.proposed_date_time);
                                            if (proposedDateTime != null) {
                                                id = R.id.proposed_time_banner_layout;
                                                LinearLayout proposedTimeBannerLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(
                                                        rootView, R.id.proposed_time_banner_layout);
                                                // The banner layout and its message must both exist
                                                // in the layout for bind to succeed, whatever their
                                                // visibility. bind never reads or changes
                                                // visibility.
                                                if (proposedTimeBannerLayout != null) {
                                                    id = R.id.proposed_time_banner_message;
                                                    AWTextView proposedTimeBannerMessage = (AWTextView) androidx.viewbinding.ViewBindings.findChildViewById(
                                                            rootView, R.id.proposed_time_banner_message);
                                                    if (proposedTimeBannerMessage != null) {
                                                        id = R.id.recurring_event_time;
                                                        AWTextView recurringEventTime = (AWTextView) androidx.viewbinding.ViewBindings.findChildViewById(
                                                                rootView, R.id.recurring_event_time);
                                                        if (recurringEventTime != null) {
                                                            id = R.id.remove;
                                                            AWButton remove = (AWButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView,
                                                                    R.id.remove);
                                                            if (remove != null) {
                                                                id = R.id.remove_from_cal_layout;
                                                                // Group layouts such as removeFromCalLayout and
                                                                // responseLayout are looked up like any other view.
                                                                // bind keeps references only and does not check
                                                                // which views sit inside which group.
                                                                LinearLayout removeFromCalLayout = (LinearLayout) androidx.viewbinding.ViewBindings
                                                                        .findChildViewById(rootView, R.id.remove_from_cal_layout);
                                                                if (removeFromCalLayout != null) {
                                                                    id = R.id.response_layout;
                                                                    LinearLayout responseLayout = (LinearLayout) androidx.viewbinding.ViewBindings
                                                                            .findChildViewById(rootView, R.id.response_layout);
                                                                    if (responseLayout != null) {
                                                                        // This id comes from com.ws1.wha.R, unlike the other
                                                                        // ids, which come from com.jalvidor.email.R. The
                                                                        // resource name in the error reflects that.
                                                                        id = com.ws1.wha.R.id.title;
                                                                        AWTextView title = (AWTextView) androidx.viewbinding.ViewBindings.findChildViewById(
                                                                                rootView, com.ws1.wha.R.id.title);
                                                                        if (title != null) {
                                                                            id = R.id.view_link;
                                                                            AWTextView viewLink = (AWTextView) androidx.viewbinding.ViewBindings
                                                                                    .findChildViewById(rootView, R.id.view_link);
                                                                            if (viewLink != null) {
                                                                                // All eighteen lookups succeeded, and the root is
                                                                                // passed both as rootView and as
                                                                                // inviteHeroCardWrapper.
                                                                                return new CalendarInviteHeroCardBinding(
                                                                                        inviteHeroCardWrapper, accept,
                                                                                        attendees, availabilityState,
                                                                                        calIcon, dateTime, decline,
                                                                                        divider3, inviteHeroCardWrapper,
                                                                                        location, maybe,
                                                                                        proposedDateTime,
                                                                                        proposedTimeBannerLayout,
                                                                                        proposedTimeBannerMessage,
                                                                                        recurringEventTime, remove,
                                                                                        removeFromCalLayout,
                                                                                        responseLayout, title,
                                                                                        viewLink);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup, since every successful path has already returned.
        // getResourceName turns id into a package:type/entry name for the message and throws
        // Resources.NotFoundException if the id is unknown.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @v.n0_2
    public static CalendarInviteHeroCardBinding inflate(@v.n0_2 LayoutInflater inflater) {
        // With no parent and no attach, the root gets no layout params from a parent and is
        // returned detached.
        return inflate(inflater, null, false);
    }

    @v.n0_2
    public static CalendarInviteHeroCardBinding inflate(@v.n0_2 LayoutInflater inflater, @v.p0_2 ViewGroup parent,
            boolean attachToParent) {
        // Inflating with the parent but attach false gives the root layout params from the parent
        // and returns the card's own FrameLayout rather than the parent. bind runs after any
        // addView, so a bind that throws leaves the root already attached.
        View root = inflater.inflate(R.layout.calendar_invite_hero_card_view, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @v.n0_2
    public FrameLayout getRoot() {
        // This returns the same object as inviteHeroCardWrapper.
        return rootView;
    }
}
