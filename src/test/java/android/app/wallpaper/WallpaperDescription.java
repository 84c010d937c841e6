package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class, which the SDK 35
 * jar lacks, so WallpaperManager cannot load under test without it.
 */
public final class WallpaperDescription {
}
