// Stand-in for the sign-in service's tag of who asks for the sign-in.
package com.data.store.proxy;

public enum ConsentSource {
    EAP,
    OTHER
}
