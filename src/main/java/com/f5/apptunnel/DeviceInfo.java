package com.f5.apptunnel;

/**
 * A DeviceInfo object is used to set the client device's information.  It contains the following field(s):
 *   - String	model				- model the Android device
 *   - String	manufacturer		- manufacturer of the device
 *   - String	deviceName			- device name
 *   - String   serialNumber		- serial number of the device
 *   - String	osVersion			- client Android operating system version
 *   - String	appVersion			- client application version
 *   - String	macAddress			- mac address of the device
 *   - String		androidId			- possibly unique id associated with the OS. May be null if unavailable.
 *   - String	subscriberId		- possibly locale-dependent id associated with the OS. May be null if unavailable.
 *   - boolean	rooted				- true if device has been "rooted"; false otherwise
 */
public class DeviceInfo {

	/**
	 * Fields default to empty strings, not null. deviceName, serialNumber, macAddress, androidId
	 * and subscriberId have no Builder setter, so they keep these defaults.
	 */
	String		model			= "";
	String		manufacturer	= "";
	private String deviceName	= "";
	private String serialNumber	= "";
	String		osVersion		= "";
	String		appVersion		= "";
	private String		macAddress		= "";
    private String        androidId       = "";
    private String        subscriberId    = "";
	boolean		rooted			= false;

	/**
	 * Package-private, so other packages get instances only through Builder.
	 */
	DeviceInfo() { }

	/**
	 * A builder class for constructing a DeviceInfo object.
	 *
	 */
	public static class Builder {
		/**
		 * build() returns this same instance, so setter calls made after build() change the
		 * DeviceInfo that was already returned.
		 */
		private DeviceInfo info = null;

		/**
		 * Creates a new DeviceInfo object.
		 */
		public Builder() {
			info = new DeviceInfo();
		}

		/**
		 * Sets the model.
		 *
		 * @param model model of the device
		 * @return a Builder reference for concatenating method calls
		 */
		public Builder setModel(String model) {
			// A null argument is stored as given and replaces the empty-string default; the other
			// setters behave the same way.
			info.model = model;
			return this;
		}

		/**
		 * Sets the manufacturer.
		 *
		 * @param manufacturer manufacturer of the device
		 * @return a Builder reference for concatenating method calls
		 */
		public Builder setManufacturer(String manufacturer) {
			info.manufacturer = manufacturer;
			return this;
		}

		/**
		 * Sets the current operating system version.
		 *
		 * @param version current operating system version
		 * @return a Builder reference for concatenating method calls
		 */
		public Builder setOsVersion(String version) {
			info.osVersion = version;
			return this;
		}

		/**
		 * Sets the current application version.
		 *
		 * @param version current application version
		 * @return a Builder reference for concatenating method calls
		 */
		public Builder setAppVersion(String version) {
			info.appVersion = version;
			return this;
		}

		/**
		 * Sets the rooted status.
		 *
		 * @param rooted true if rooted, false if not
		 * @return a Builder reference for concatenating method calls
		 */
		public Builder setRooted(boolean rooted) {
			info.rooted = rooted;
			return this;
		}

		/**
		 * Builds and returns the DeviceInfo object.
		 *
		 * @return the DeviceInfo object
		 */
		public DeviceInfo build() {
			return info;
		}
	}

}
