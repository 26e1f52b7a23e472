// Stand-in for the channel ad SDK's location value (com.vivo.mobilead.model.VLocation); the
// project only names the type.
package com.vivo.mobilead.model;

public class VLocation {
}
