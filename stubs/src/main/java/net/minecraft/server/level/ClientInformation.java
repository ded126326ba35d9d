// Stand-in for the host (Minecraft 1.21.1): a client's settings as the server knows them.
package net.minecraft.server.level;

public record ClientInformation(String language) {

    public static ClientInformation createDefault() {
        return new ClientInformation("en_us");
    }
}
