/*
 * Empty marker interface whose only content is the AbstractInviteesBinding annotation.
 */
package app.marker;

import binding.AbstractInviteesBinding;

@AbstractInviteesBinding
public interface Marker {}
