// Stand-in for the Bukkit API: a block of a world; the plug-in only names the type.
package org.bukkit.block;

public interface Block {
}
