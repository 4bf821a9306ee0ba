// Stand-in for the Sable mod's GlobalSavedSubLevelPointer.
package dev.ryanhcode.sable.sublevel.storage.holding;

public class GlobalSavedSubLevelPointer {}
