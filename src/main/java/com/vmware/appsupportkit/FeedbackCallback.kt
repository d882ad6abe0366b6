package com.vmware.appsupportkit

/** Implement this class to handle AppSupportKit callback for send feedback.
 *  To know the reason of failure/success implement FeedbackCallback#onComplete.
 *
 * Example: To implement the callback and know the status of feedback
 * ```
 *      class CallBackHandler :FeedbackCallback() {
 *          override fun onComplete(result: AppSupportKitResult) {
 *              ...
 *          }
 *          ...
 *      }
 *      val callback=CallBackHandler()
 * ```
 */
abstract class FeedbackCallback{

    /** To know the status(success/failure) of the feedback. On failure additional info may be found
     * in the additionalInfo variable of the AppSupportKitResult object.
     * @param result  Will store the status of feedback i.e. Success/Failure
     */
    abstract fun onComplete(result: AppSupportKitResult)

}
