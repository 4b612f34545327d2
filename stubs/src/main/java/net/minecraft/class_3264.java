// Stand-in for Minecraft's resource type; only client resources are reloaded here.
package net.minecraft;

public enum class_3264 {
    field_14188
}
