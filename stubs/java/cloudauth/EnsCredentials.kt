// A plain stand-in for the credentials of a request to the email notification server (ENS), an
// outside server whose client layer is not in the tree (see cloudapi.AttendeeCPAPI): the server's
// url and the API token that the console hands the app. Nothing is sent with them.
package cloudauth

data class EnsCredentials(val url: String, val apiToken: String?)
