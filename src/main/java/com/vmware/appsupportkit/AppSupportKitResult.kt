package com.vmware.appsupportkit

/**
 * Pairs an operation's result type with optional extra info, which stays null until set.
 */
public class  AppSupportKitResult(var appSupportKitResultType:AppSupportKitResultType){

    /**Gets/Sets the additional info related with the operation
     */
    var additionalInfo: String? = null
}
