package com.data.store.proxy;

// The WMI computer-system properties HardwareIdentity reads.
enum ComputerSystemProps {
    Manufacturer, Model
}
