/*
 * Converts one Bukkit ItemStack to and from Base64 text through Bukkit's object streams, so a
 * string from ItemToBase64 can be read back by BaseToItem.
 */
package com.lanvonor.shop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;
import org.yaml.snakeyaml.external.biz.base64Coder.Base64Coder;

public class DataBase64 {

    //아이템 64base 변환
    public static String ItemToBase64(ItemStack Item){
        //Base64로 변환
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            BukkitObjectOutputStream dataOutput = new BukkitObjectOutputStream(outputStream);

            dataOutput.writeObject(Item);

            // Closing flushes the object stream, so the byte array holds the whole serialized item
            // before it is encoded.
            dataOutput.close();
            return Base64Coder.encodeLines(outputStream.toByteArray());
        } catch (Exception e) {
            // Any write failure becomes an unchecked exception, so callers never get a partial
            // string.
            throw new IllegalStateException("Unable to save item stacks.", e);
        }
    }

    //64base 아이템 변환
    public static ItemStack BaseToItem(String data){
        ItemStack Item;
        //Base64를 아이템으로 변환
        if(data!=null) {
            // decodeLines accepts the line breaks that encodeLines inserts.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(Base64Coder.decodeLines(data));
            try {
                BukkitObjectInputStream dataInput = new BukkitObjectInputStream(inputStream);

                // Read the serialized item
                Item = (ItemStack) dataInput.readObject();
                if(Item==null){
                    dataInput.close();
                    return null;
                }
                return Item;
            } catch (IOException | ClassNotFoundException e) {
                // Read failures are only printed and fall through to return null, the same result
                // as null input.
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }
}
