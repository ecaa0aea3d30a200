/*
 * Makes an HttpCookie storable through Java serialization by writing its attributes by hand, since
 * the cookie itself is kept in transient fields. writeObject writes eleven cookie attributes, and
 * readObject must read them back in exactly the same order to rebuild clientCookie. getCookie
 * returns the rebuilt cookie after deserialization and the constructor's cookie otherwise.
 */
package com.calvodex.api;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

public class SerializableHttpCookie implements Serializable {

    private static final long serialVersionUID = 6374381323722046732L;
    /**
     * Transient fields are not restored, so this stays null in a deserialized object, and
     * getCookie uses clientCookie instead.
     */
    private final transient HttpCookie cookie;
    private transient HttpCookie clientCookie;

    public SerializableHttpCookie(HttpCookie cookie) {
        this.cookie = cookie;
    }

    public HttpCookie getCookie() {
        HttpCookie realCookie = this.cookie;
        if (null != clientCookie) {
            realCookie = clientCookie;
        }
        return realCookie;
    }

    /**
     * Requires a non-null cookie. The order of writes must match the reads in readObject, so a new
     * attribute has to be added at the same position in both methods.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.getName());
        out.writeObject(cookie.getValue());
        out.writeObject(cookie.getComment());
        out.writeObject(cookie.getCommentURL());
        out.writeObject(cookie.getDomain());
        out.writeLong(cookie.getMaxAge());
        out.writeObject(cookie.getPath());
        out.writeObject(cookie.getPortlist());
        out.writeInt(cookie.getVersion());
        out.writeBoolean(cookie.getSecure());
        out.writeBoolean(cookie.getDiscard());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        final String name = (String) in.readObject();
        final String value = (String) in.readObject();
        // Name and value are read first because the HttpCookie constructor needs them.
        clientCookie = new HttpCookie(name, value);
        clientCookie.setComment((String) in.readObject());
        clientCookie.setCommentURL((String) in.readObject());
        clientCookie.setDomain((String) in.readObject());
        clientCookie.setMaxAge(in.readLong());
        clientCookie.setPath((String) in.readObject());
        clientCookie.setPortlist((String) in.readObject());
        clientCookie.setVersion(in.readInt());
        clientCookie.setSecure(in.readBoolean());
        clientCookie.setDiscard(in.readBoolean());
    }
}
