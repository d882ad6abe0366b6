package app.parcel

/**
 * Marks a model class that writes its own Parcelable code (writeToParcel and CREATOR);
 * nothing reads it at run time.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ParcelModel
