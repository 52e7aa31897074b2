// Stand-in for Polymer's ResourcePackBuilder: the files of the resource pack being built.
package eu.pb4.polymer.resourcepack.api;

public interface ResourcePackBuilder {
    boolean addData(String path, byte[] data);
}
