package branding2

/**
 * The branding of the navigation bar (part of [VisionBrandingData]); no screen reads a value of it
 * yet.
 */
class AppType
