// Stand-in for the Facebook Audience Network SDK, which no registry serves: any ad.
package com.facebook.ads;

public interface Ad {
}
