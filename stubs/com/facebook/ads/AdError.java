// Stand-in for the Facebook Audience Network SDK, which no registry serves: a load error.
package com.facebook.ads;

public class AdError {
}
