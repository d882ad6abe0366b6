package component;

import app.channel.Channel;

/**
 * The passcode-change channel of the application: peers exchange the rotated passcode over it. It is
 * registered in the ChannelStore beside the token channel (AppComponent.getAppSettings()).
 */
public interface AppHandler extends Channel {
}
