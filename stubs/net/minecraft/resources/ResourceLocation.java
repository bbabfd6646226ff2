// Stand-in for the game's ResourceLocation: a namespace and a path
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    // Like the game, refuse a path with a character outside a-z 0-9 / . _ -
    public ResourceLocation {
        if (!path.matches("[a-z0-9/._-]*")) throw new IllegalArgumentException("Invalid resource path: " + path);
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return new ResourceLocation("minecraft", path);
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
