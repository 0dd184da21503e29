package com.jetbrains.config.xml;

import com.jetbrains.codeWithMe.model.Reflect;
import com.jetbrains.ls.DateFormats;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XmlSerializer {
    private static final DocumentBuilderPool<DocumentBuilder> documentBuilderPool;
    private static final Map<String, Class<?>> simpleTypeClasses;
    private static final String[] stringTable;
    private static final String[] stringCache;

    static {
        long key = 0x14a50750bac1L ^ 0x7b58f529b225L;
        String[] strings = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u001a';
        int offset = -1;
        int salt = 99;
        boolean lastPart = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 17;
                        break;
                    case 1:
                        mask = 115;
                        break;
                    case 2:
                        mask = 73;
                        break;
                    case 3:
                        mask = 120;
                        break;
                    case 4:
                        mask = 32;
                        break;
                    case 5:
                        mask = 79;
                        break;
                    default:
                        mask = 28;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (salt ^ mask));
                position++;
            } while (position < chars.length);
            strings[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '4';
            offset = -1;
            salt = 125;
            lastPart = true;
        }
        stringTable = strings;
        stringCache = new String[13];
        documentBuilderPool = new DocumentBuilderPool<>(1, new DocumentBuilderFactoryProvider(), key);
        simpleTypeClasses = Stream.of(new Class<?>[]{
                String.class,
                long.class, Long.class,
                int.class, Integer.class,
                short.class, Short.class,
                float.class, Float.class,
                double.class, Double.class,
                byte.class, Byte.class,
                boolean.class, Boolean.class,
                Date.class
        }).collect(Collectors.toMap(
                Class::getSimpleName,
                Function.identity()
        ));
    }

    public static Object deserialize(int keyHigh, int keyMid, String xml, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Object[] args = Reflect.args(key ^ 0x38151e63b255L, xml,
                    lookupString(132642840 + 24314, -132642840 - 14567, (int) key));
            Method method = Reflect.method(-3306502511264556156L, key);
            try {
                return method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static Object parseXml(long key, String xml, String packageName) {
        try {
            long poolKey = key ^ 0x59150ec2d41fL;
            int poolKeyHigh = (int) (poolKey >>> 32);
            int poolKeyMid = (int) (poolKey << 32 >>> 48);
            int poolKeyLow = (int) (poolKey << 48 >>> 48);
            long acquireKey = key ^ 0x217b31689cebL;
            long releaseKey = key ^ 0xef9bcce4475L;
            long elementKey = key ^ 0x6a13f163e062L;
            try {
                Object pool = Reflect.field(6938228492991428524L, key).get(null);
                Object[] entryArgs = Reflect.args(poolKeyHigh, poolKeyMid, (short) poolKeyLow);
                Method entryMethod = Reflect.method(6938444631677249361L, key);
                PoolEntry entry;
                try {
                    entry = (PoolEntry) entryMethod.invoke(pool, entryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Document doc;
                try {
                    Object[] acquireArgs = Reflect.args(acquireKey);
                    Method acquireMethod = Reflect.method(6938411525540323794L, key);
                    Object builder;
                    try {
                        builder = acquireMethod.invoke(entry, acquireArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    doc = ((DocumentBuilder) builder).parse(new InputSource(new StringReader(xml)));
                } finally {
                    Object[] releaseArgs = Reflect.args(releaseKey);
                    Method releaseMethod = Reflect.method(6938587677275047377L, key);
                    try {
                        releaseMethod.invoke(entry, releaseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] elementArgs = Reflect.args(elementKey, doc.getDocumentElement(), packageName);
                Method elementMethod = Reflect.method(6939245014141245214L, key);
                try {
                    return elementMethod.invoke(null, elementArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Method to deserialize an element from XML to an object
    private static Object deserializeElement(long key, Element element, String packageName)
            throws ClassNotFoundException, InstantiationException,
            IllegalAccessException, InvocationTargetException {
        try {
            long simpleTypeKey = key ^ 0xf784704cfeeL;
            long decodeKey = key ^ 0x79dced574735L;
            long valueKey = key ^ 0x2b4e1b6221baL;
            int valueKeyHigh = (int) (valueKey >>> 32);
            int valueKeyMid = (int) (valueKey << 32 >>> 48);
            int valueKeyLow = (int) (valueKey << 48 >>> 48);
            long propertiesKey = key ^ 0x2edbdfab96b8L;
            int propertiesKeyHigh = (int) (propertiesKey >>> 32);
            int propertiesKeyMid = (int) (propertiesKey << 32 >>> 48);
            int propertiesKeyLow = (int) (propertiesKey << 48 >>> 48);
            long nameKey = key ^ 0x3ab0fd13c826L;
            long collectionKey = key ^ 0x471086e0f831L;
            long nestedKey = key ^ 0L;
            long typeKey = key ^ 0x3507c6133a32L;
            long setterKey = key ^ 0x1524fa655c2dL;
            int flag = ClientException.controlFlag();
            String nodeName = element.getNodeName();

            Class klass;
            Map knownTypes = (Map) Reflect.field(-9209947355744224806L, key).get(null);
            if (flag == 0 && !knownTypes.containsKey(nodeName)) {
                Object[] classNameArgs = Reflect.args(nodeName, packageName);
                Method classNameMethod = Reflect.method(-9209863223905263280L, key);
                String className;
                try {
                    className = (String) classNameMethod.invoke(null, classNameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                klass = Class.forName(className);
            } else {
                klass = (Class) knownTypes.get(nodeName);
            }

            Object object;
            create:
            {
                Object simple = klass;
                if (key >= 0L) {
                    if (flag != 0) {
                        object = klass;
                        break create;
                    }
                    Object[] simpleArgs = Reflect.args(simpleTypeKey, simple);
                    Method simpleMethod = Reflect.method(-9210967151561715080L, key);
                    try {
                        simple = simpleMethod.invoke(null, simpleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if ((Boolean) simple) {
                    Object[] textArgs = Reflect.args(element.getTextContent(), decodeKey);
                    Method textMethod = Reflect.method(-9210868286434554747L, key);
                    Object text;
                    try {
                        text = textMethod.invoke(null, textArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] resolveArgs = Reflect.args(valueKeyHigh, valueKeyMid, text, (short) valueKeyLow, klass);
                    Method resolveMethod = Reflect.method(-9210814046748077795L, key);
                    try {
                        return resolveMethod.invoke(null, resolveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                object = klass.newInstance();
            }

            Object[] propertiesArgs = Reflect.args(propertiesKeyHigh, klass, propertiesKeyMid, (short) propertiesKeyLow);
            Method propertiesMethod = Reflect.method(-8738851597233262809L, key);
            List properties;
            try {
                properties = (List) propertiesMethod.invoke(null, propertiesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Iterator iterator = properties.iterator();
            while (iterator.hasNext()) {
                XmlProperty property = (XmlProperty) iterator.next();
                Node node = null;
                Node currentNode = element.getFirstChild();
                if (flag != 0) {
                    return currentNode;
                }
                while (currentNode != null) {
                    while (key <= 0L) {
                        // a non-positive key never leaves this loop
                    }
                    String childName = currentNode.getNodeName();
                    Object[] nameArgs = Reflect.args(nameKey);
                    Method nameMethod = Reflect.method(-8738797365124808826L, key);
                    String propertyName;
                    try {
                        propertyName = (String) nameMethod.invoke(property, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (childName.equals(propertyName)) {
                        node = currentNode;
                        break;
                    }
                    currentNode = currentNode.getNextSibling();
                }

                Object isCollection = node;
                if (key >= 0L) {
                    if (node == null) {
                        continue;
                    }
                    Object[] collectionArgs = Reflect.args(collectionKey, property);
                    Method collectionMethod = Reflect.method(-9210762494199449846L, key);
                    try {
                        isCollection = collectionMethod.invoke(null, collectionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                Object value;
                if ((Boolean) isCollection) {
                    ArrayList nested = new ArrayList<>();
                    Node firstChild = node.getFirstChild();
                    while (firstChild != null) {
                        if (firstChild instanceof Element) {
                            Object[] itemArgs = Reflect.args(nestedKey, (Element) firstChild, packageName);
                            Method itemMethod = Reflect.method(-9210058596347676804L, key);
                            Object item;
                            try {
                                item = itemMethod.invoke(null, itemArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            nested.add(item);
                        }
                        firstChild = firstChild.getNextSibling();
                    }
                    value = nested;
                } else {
                    Object[] typeArgs = Reflect.args(typeKey);
                    Method typeMethod = Reflect.method(-9210682238968452076L, key);
                    Object propClass;
                    try {
                        propClass = typeMethod.invoke(property, typeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] simpleArgs = Reflect.args(simpleTypeKey, propClass);
                    Method simpleMethod = Reflect.method(-9210967151561715080L, key);
                    boolean isSimple;
                    try {
                        isSimple = (Boolean) simpleMethod.invoke(null, simpleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (isSimple) {
                        Object[] textArgs = Reflect.args(node.getTextContent(), decodeKey);
                        Method textMethod = Reflect.method(-9210868286434554747L, key);
                        String propertyValue;
                        try {
                            propertyValue = (String) textMethod.invoke(null, textArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] propTypeArgs = Reflect.args(typeKey);
                        Method propTypeMethod = Reflect.method(-9210682238968452076L, key);
                        Object propType;
                        try {
                            propType = propTypeMethod.invoke(property, propTypeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] resolveArgs = Reflect.args(valueKeyHigh, valueKeyMid, propertyValue,
                                (short) valueKeyLow, propType);
                        Method resolveMethod = Reflect.method(-9210814046748077795L, key);
                        try {
                            value = resolveMethod.invoke(null, resolveArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else {
                        Object content = node.getChildNodes().item(0);
                        if (content == null) {
                            throw new RuntimeException(lookupString(-387442920 - 4596, -387442920 - -19172,
                                    (int) key) + node);
                        }
                        Object[] contentArgs = Reflect.args(nestedKey, (Element) node.getChildNodes().item(0),
                                packageName);
                        Method contentMethod = Reflect.method(-9210058596347676804L, key);
                        try {
                            value = contentMethod.invoke(null, contentArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }

                Object[] setterArgs = Reflect.args(setterKey);
                Method setterMethod = Reflect.method(-9210609916756726300L, key);
                Object setter;
                try {
                    setter = setterMethod.invoke(property, setterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] assignArgs = Reflect.args(object, new Object[]{value});
                Method assignMethod = Reflect.method(-8760809175147915270L, key);
                try {
                    assignMethod.invoke(setter, assignArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return object;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Converts an object to its XML representation.
     */
    public static String toXml(Object obj, long context) {
        try {
            long valueKey = context ^ 0x711f90981b44L;
            Object[] args = Reflect.args(obj, (int) (valueKey >>> 32), (int) (valueKey << 32 >>> 48),
                    (short) (int) (valueKey << 48 >>> 48),
                    Reflect.field(-5998542954180848994L, context).get(null));
            Method method = Reflect.method(-5998458782031424774L, context);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String serializeValue(Object obj, int keyHigh, int keyMid, short keyLow,
                                        SerializationContext context) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Object[] args = Reflect.args(obj, context, key ^ 0x1c05782d8403L);
            Method method = Reflect.method(-5223643604581040851L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String serializeObject(Object obj, SerializationContext context, long key) {
        try {
            long simpleTypeKey = key ^ 0x43773d937c41L;
            long textKey = key ^ 0x5b91b019694dL;
            long encodeKey = key ^ 0x1f7ff12d31eL;
            long propertiesKey = key ^ 0x62d4a53c2517L;
            int propertiesKeyHigh = (int) (propertiesKey >>> 32);
            int propertiesKeyMid = (int) (propertiesKey << 32 >>> 48);
            int propertiesKeyLow = (int) (propertiesKey << 48 >>> 48);
            long getterKey = key ^ 0x16577c9f8acfL;
            long nameKey = key ^ 0x76bf87847b89L;
            long collectionKey = key ^ 0xb1ffc774b9eL;
            long nestedKey = key ^ 0L;
            long typeKey = key ^ 0x7908bc84899dL;
            int flag = ClientException.controlFlag();
            try {
                StringBuilder builder = new StringBuilder();
                Class klass = obj.getClass();
                Object[] classNameArgs = Reflect.args(klass.getName());
                Method classNameMethod = Reflect.method(3711732585387617766L, key);
                String name;
                try {
                    name = (String) classNameMethod.invoke(null, classNameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                content:
                {
                    builder.append("").append(name).append("");
                    listProperties:
                    {
                        Object simple = obj.getClass();
                        if (key >= 0L) {
                            if (flag != 0) {
                                break listProperties;
                            }
                            Object[] simpleArgs = Reflect.args(simpleTypeKey, simple);
                            Method simpleMethod = Reflect.method(3711914018404360663L, key);
                            try {
                                simple = simpleMethod.invoke(null, simpleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        if ((Boolean) simple) {
                            Object[] textArgs = Reflect.args(obj, textKey);
                            Method textMethod = Reflect.method(3712489339709517977L, key);
                            Object text;
                            try {
                                text = textMethod.invoke(null, textArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] encodeArgs = Reflect.args(encodeKey, text);
                            Method encodeMethod = Reflect.method(3712394708735465925L, key);
                            String encoded;
                            try {
                                encoded = (String) encodeMethod.invoke(null, encodeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            builder.append(encoded);
                            if (key <= 0L) {
                                return builder.toString();
                            }
                            if (flag == 0) {
                                break content;
                            }
                        }
                    }

                    Object[] propertiesArgs = Reflect.args(propertiesKeyHigh, klass, propertiesKeyMid,
                            (short) propertiesKeyLow);
                    Method propertiesMethod = Reflect.method(3825263396095909000L, key);
                    List properties;
                    try {
                        properties = (List) propertiesMethod.invoke(null, propertiesArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Iterator iterator = properties.iterator();
                    while (iterator.hasNext()) {
                        XmlProperty prop = (XmlProperty) iterator.next();
                        if (flag != 0) {
                            return builder.toString();
                        }
                        Object[] includeArgs = Reflect.args(prop);
                        Method includeMethod = Reflect.method(3712650410089993660L, key);
                        boolean include;
                        try {
                            include = (Boolean) includeMethod.invoke(context, includeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!include) {
                            if (key > 0L) {
                                continue;
                            }
                            break;
                        }

                        Object[] getterArgs = Reflect.args(getterKey);
                        Method getterMethod = Reflect.method(3825439573283220104L, key);
                        Object getter;
                        try {
                            getter = getterMethod.invoke(prop, getterArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] valueArgs = Reflect.args(obj, new Object[0]);
                        Method valueMethod = Reflect.method(3874246282633864277L, key);
                        Object value;
                        try {
                            value = valueMethod.invoke(getter, valueArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (key > 0L && value == null) {
                            continue;
                        }

                        StringBuilder closing;
                        closeProperty:
                        {
                            appendSeparator:
                            {
                                boolean matches = value instanceof Class;
                                chooseKind:
                                {
                                    if (key >= 0L) {
                                        if (matches) {
                                            continue;
                                        }
                                        StringBuilder opening = builder.append("");
                                        Object[] nameArgs = Reflect.args(nameKey);
                                        Method nameMethod = Reflect.method(3825458340977839145L, key);
                                        String propertyName;
                                        try {
                                            propertyName = (String) nameMethod.invoke(prop, nameArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        opening.append(propertyName).append("");
                                        Object[] collectionArgs = Reflect.args(collectionKey, prop);
                                        Method collectionMethod = Reflect.method(3711951532738446501L, key);
                                        try {
                                            matches = (Boolean) collectionMethod.invoke(null, collectionArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (key <= 0L) {
                                            break chooseKind;
                                        }
                                    }
                                    if (matches) {
                                        for (Object element : (Collection) value) {
                                            Object[] elementArgs = Reflect.args(element, context, nestedKey);
                                            Method elementMethod = Reflect.method(3711810329636321582L, key);
                                            String nested;
                                            try {
                                                nested = (String) elementMethod.invoke(null, elementArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            closing = builder.append(nested);
                                            if (key <= 0L) {
                                                break closeProperty;
                                            }
                                        }
                                        break appendSeparator;
                                    }
                                    Object[] typeArgs = Reflect.args(typeKey);
                                    Method typeMethod = Reflect.method(3711627185960689595L, key);
                                    Object propClass;
                                    try {
                                        propClass = typeMethod.invoke(prop, typeArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] simpleArgs = Reflect.args(simpleTypeKey, propClass);
                                    Method simpleMethod = Reflect.method(3711914018404360663L, key);
                                    try {
                                        matches = (Boolean) simpleMethod.invoke(null, simpleArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                if (matches) {
                                    Object[] textArgs = Reflect.args(value, textKey);
                                    Method textMethod = Reflect.method(3712489339709517977L, key);
                                    Object text;
                                    try {
                                        text = textMethod.invoke(null, textArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] encodeArgs = Reflect.args(encodeKey, text);
                                    Method encodeMethod = Reflect.method(3712394708735465925L, key);
                                    String encoded;
                                    try {
                                        encoded = (String) encodeMethod.invoke(null, encodeArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    builder.append(encoded);
                                } else {
                                    Object[] nestedArgs = Reflect.args(value, context, nestedKey);
                                    Method nestedMethod = Reflect.method(3711810329636321582L, key);
                                    String nested;
                                    try {
                                        nested = (String) nestedMethod.invoke(null, nestedArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    builder.append(nested);
                                }
                            }
                            closing = builder.append(lookupString(-1837077120 + -(char) -18696,
                                    -1837077120 + -(char) -30006, (int) key));
                        }
                        Object[] closingNameArgs = Reflect.args(nameKey);
                        Method closingNameMethod = Reflect.method(3825458340977839145L, key);
                        String closingName;
                        try {
                            closingName = (String) closingNameMethod.invoke(prop, closingNameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        closing.append(closingName).append("");
                    }
                }
                builder.append(lookupString(-1837077120 + -(char) -18697, 1837077120 + (char) -18649, (int) key))
                        .append(name)
                        .append("");
                return builder.toString();
            } catch (Exception e1) {
                throw new RuntimeException(e1);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Checks if the property is a collection or a single object.
     */
    private static boolean isCollectionType(long key, XmlProperty prop) {
        try {
            long typeKey = key ^ 0x721740f3c203L;
            Class collectionClass = Collection.class;
            Object[] args = Reflect.args(typeKey);
            Method method = Reflect.method(8654883144520553509L, key);
            Class propertyType;
            try {
                propertyType = (Class) method.invoke(prop, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return collectionClass.isAssignableFrom(propertyType);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String stripPackage(String fullyQualifiedName) {
        return fullyQualifiedName.substring(fullyQualifiedName.lastIndexOf("") + 1);
    }

    private static String prefixWith(String value, String prefix) {
        return prefix + "" + value;
    }

    private static boolean isSimpleType(long key, Class propClass) {
        try {
            int flag = ClientException.controlFlag();
            boolean isEnum = propClass.isEnum();
            if (flag != 0) {
                return isEnum;
            }
            if (isEnum) {
                return true;
            }
            return ((Map) Reflect.field(5747084423213741620L, key).get(null)).containsValue(propClass);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String valueToString(@NotNull Object value, long key) {
        try {
            int flag = ClientException.controlFlag();
            if (flag == 0 && value instanceof Date) {
                return DateFormats.dateFormat().format(value);
            }
            return value.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static Object resolveValue(int keyHigh, int keyMid, String value, short keyLow, Class propClass) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            int flag = ClientException.controlFlag();
            int isString = String.class.equals(propClass) ? 1 : 0;
            if (flag == 0) {
                if (isString != 0) {
                    return value;
                }
                isString = propClass.isEnum() ? 1 : 0;
            }
            if (keyMid > 0 && flag == 0) {
                if (isString != 0) {
                    return Enum.valueOf(propClass, value);
                }
                isString = long.class.equals(propClass) ? 1 : 0;
            }
            if (keyMid > 0 && flag == 0) {
                if (isString != 0) {
                    return Long.parseLong(value);
                }
                isString = Long.class.equals(propClass) ? 1 : 0;
            }
            if (keyMid > 0 && flag == 0) {
                if (isString != 0) {
                    return Long.parseLong(value);
                }
                isString = int.class.equals(propClass) ? 1 : 0;
            }
            if (flag != 0) {
                return isString;
            }
            if (isString != 0) {
                return Integer.parseInt(value);
            }

            boolean isLong = Integer.class.equals(propClass);
            if (keyMid > 0) {
                if (isLong) {
                    return Integer.parseInt(value);
                }
                isLong = short.class.equals(propClass);
            }
            if (isLong) {
                return Short.parseShort(value);
            }
            isLong = Short.class.equals(propClass);
            if (keyHigh >= 0) {
                if (isLong) {
                    return Short.parseShort(value);
                }
                isLong = float.class.equals(propClass);
            }
            if (keyHigh > 0) {
                if (isLong) {
                    return Float.parseFloat(value);
                }
                isLong = Float.class.equals(propClass);
            }
            if (keyMid >= 0) {
                if (isLong) {
                    return Float.parseFloat(value);
                }
                isLong = double.class.equals(propClass);
            }
            if (keyHigh > 0) {
                if (isLong) {
                    return Double.parseDouble(value);
                }
                isLong = Double.class.equals(propClass);
            }
            if (keyLow < 0) {
                if (isLong) {
                    return Double.parseDouble(value);
                }
                isLong = byte.class.equals(propClass);
            }
            if (isLong) {
                return Byte.parseByte(value);
            }
            isLong = Byte.class.equals(propClass);
            if (keyMid > 0) {
                if (isLong) {
                    return Byte.parseByte(value);
                }
                isLong = boolean.class.equals(propClass);
            }
            if (isLong) {
                return Boolean.parseBoolean(value);
            }
            boolean isDate = Boolean.class.equals(propClass);
            if (keyMid >= 0) {
                if (isDate) {
                    return Boolean.parseBoolean(value);
                }
                isDate = Date.class.equals(propClass);
            }
            if (isDate) {
                try {
                    return DateFormats.dateFormat().parse(value);
                } catch (ParseException e) {
                }
                throw new RuntimeException(lookupString(-209056650 - -6181, 209056650 - 22525, (int) key)
                        + value + "");
            }
            String name = propClass.getName();
            throw new RuntimeException(lookupString(-209056650 - -6180, 209056650 + 680, (int) key)
                    + name
                    + lookupString(-209056650 - -6179, -209056650 - -8944, (int) key)
                    + value);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String encodeText(long key, String reference) {
        try {
            long escapeKey = key ^ 0x1bcd1bd0d7caL;
            int i = (int) (escapeKey >>> 32);
            int j = (int) (escapeKey << 32 >>> 48);
            int k = (int) (escapeKey << 48 >>> 48);
            if (reference == null) {
                return null;
            }
            Object xmlEscaper = Reflect.field(-2262043983337218277L, key).get(null);
            Object[] args = Reflect.args(i, reference, j, (short) k);
            Method method = Reflect.method(-2262377657383906177L, key);
            try {
                return (String) method.invoke(xmlEscaper, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String decodeText(String reference, long key) {
        try {
            long unescapeKey = key ^ 0x22be931cef60L;
            if (reference == null) {
                return null;
            }
            Object xmlEscaper = Reflect.field(-4098364862911858529L, key).get(null);
            Object[] args = Reflect.args(reference, unescapeKey);
            Method method = Reflect.method(-4098806535783320582L, key);
            try {
                return (String) method.invoke(xmlEscaper, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String findStringField(int keyHigh, int keyMid, String xml, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long extractKey = key ^ 0x7445ef515a30L;
            int extractKeyHigh = (int) (extractKey >>> 32);
            int extractKeyMid = (int) (extractKey << 32 >>> 48);
            int extractKeyLow = (int) (extractKey << 48 >>> 48);
            int fallbackFlag = ClientException.secondaryFlag();
            Object[] args = Reflect.args(extractKeyHigh, xml, extractKeyMid, (short) extractKeyLow,
                    lookupString(190444710 + 12722, -190444710 - 27705, (int) key));
            Method method = Reflect.method(-6677454793288488115L, key);
            String extracted;
            try {
                extracted = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (fallbackFlag == 0) {
                return extracted;
            }
            if (extracted != null) {
                return extracted;
            }

            // Falls back to the name of the only String field declared by AbstractResponse
            String name = null;
            Field[] declaredFields = AbstractResponse.class.getDeclaredFields();
            int length = declaredFields.length;
            int index = 0;
            while (index < length) {
                Field field = declaredFields[index];
                if (keyMid <= 0) {
                    // the index only advances for a positive key
                    continue;
                }
                Object[] typeArgs = Reflect.noArgs();
                Method typeMethod = Reflect.method(-6581767939445344334L, key);
                Class fieldType;
                try {
                    fieldType = (Class) typeMethod.invoke(field, typeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (String.class.equals(fieldType)) {
                    if (name != null) {
                        return null;
                    }
                    Object[] nameArgs = Reflect.noArgs();
                    Method nameMethod = Reflect.method(-6677546957171245997L, key);
                    try {
                        name = (String) nameMethod.invoke(field, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                index++;
            }
            if (keyLow >= 0) {
                return name;
            }
            if (name == null) {
                return null;
            }
            Object[] fieldArgs = Reflect.args(extractKeyHigh, xml, extractKeyMid, (short) extractKeyLow, name);
            Method fieldMethod = Reflect.method(-6677454793288488115L, key);
            try {
                return (String) fieldMethod.invoke(null, fieldArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static ResponseCode findResponseCode(int keyHigh, int keyMid, String xml, short keyLow) {
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long extractKey = key ^ 0x73f714abc9f8L;
        int extractKeyHigh = (int) (extractKey >>> 32);
        int extractKeyMid = (int) (extractKey << 32 >>> 48);
        int extractKeyLow = (int) (extractKey << 48 >>> 48);
        int flag = ClientException.controlFlag();
        try {
            Field[] declaredFields = AbstractResponse.class.getDeclaredFields();
            int length = declaredFields.length;
            int index = 0;
            while (index < length) {
                Field element = declaredFields[index];
                if (flag != 0) {
                    return null;
                }
                if (keyMid <= 0) {
                    // the index only advances for a positive key
                    continue;
                }
                Object[] typeArgs = Reflect.noArgs();
                Method typeMethod = Reflect.method(3990430461199688826L, key);
                Class fieldType;
                try {
                    fieldType = (Class) typeMethod.invoke(element, typeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (ResponseCode.class.equals(fieldType)) {
                    Object[] nameArgs = Reflect.noArgs();
                    Method nameMethod = Reflect.method(3502834971736518555L, key);
                    Object name;
                    try {
                        name = nameMethod.invoke(element, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] extractArgs = Reflect.args(extractKeyHigh, xml, extractKeyMid, (short) extractKeyLow, name);
                    Method extractMethod = Reflect.method(3502935797780576389L, key);
                    String text;
                    try {
                        text = (String) extractMethod.invoke(null, extractArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object code = text;
                    if (keyHigh >= 0) {
                        if (code == null) {
                            return null;
                        }
                        Object[] codeArgs = Reflect.args(code);
                        Method codeMethod = Reflect.method(3503014692060511226L, key);
                        try {
                            code = codeMethod.invoke(null, codeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return (ResponseCode) code;
                }
                index++;
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    private static DocumentBuilder createDocumentBuilder(long context) {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newDefaultInstance();
        documentBuilderFactory.setIgnoringComments(true);
        documentBuilderFactory.setIgnoringElementContentWhitespace(true);
        try {
            documentBuilderFactory.setFeature(
                    lookupString(560848530 - (char) -10061, 560848530 - 31302, (int) context), true);
            documentBuilderFactory.setFeature(
                    lookupString(560848530 - (char) -10060, -560848530 - -(char) -24860, (int) context), false);
            documentBuilderFactory.setFeature(
                    lookupString(560848530 - (char) -10059, 560848530 - 31950, (int) context), false);
            documentBuilderFactory.setFeature(
                    lookupString(560848530 - (char) -10058, -560848530 - -(char) -24494, (int) context), true);
            documentBuilderFactory.setFeature(
                    lookupString(560848530 - (char) -10057, 560848530 - 26524, (int) context), false);

            // Ignore XML Inclusions
            documentBuilderFactory.setXIncludeAware(false);

            // Do not expand entity references
            documentBuilderFactory.setExpandEntityReferences(false);

            return documentBuilderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    // Returns the text found between the markers built around the given tag
    private static String extractBetween(int keyHigh, String xml, int keyMid, short keyLow, String tag) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            String startTag = "" + tag + "";
            int startIndex = xml.indexOf(startTag);
            if (startIndex >= 0) {
                int endIndex = xml.indexOf(
                        lookupString(-468968460 + -(char) -24696, 468968460 + (char) -24778, (int) key) + tag + "",
                        startIndex + startTag.length());
                if (endIndex > startIndex) {
                    return xml.substring(startIndex + startTag.length(), endIndex);
                }
            }
            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String lookupString(int len, int pos, int context) {
        int len_ = (len ^ context ^ 0xffff8143) & 0xffff;
        if (stringCache[len_] == null) {
            char[] data = stringTable[len_].toCharArray();
            int key;
            switch (data[0] & 0xff) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 208;
                    break;
                case 2:
                    key = 184;
                    break;
                case 3:
                    key = 87;
                    break;
                case 4:
                    key = 199;
                    break;
                case 5:
                    key = 47;
                    break;
                case 6:
                    key = 74;
                    break;
                case 7:
                    key = 240;
                    break;
                case 8:
                    key = 224;
                    break;
                case 9:
                    key = 115;
                    break;
                case 10:
                    key = 72;
                    break;
                case 11:
                    key = 155;
                    break;
                case 12:
                    key = 138;
                    break;
                case 13:
                    key = 118;
                    break;
                case 14:
                    key = 20;
                    break;
                case 15:
                    key = 183;
                    break;
                case 16:
                    key = 177;
                    break;
                case 17:
                    key = 186;
                    break;
                case 18:
                    key = 18;
                    break;
                case 19:
                    key = 112;
                    break;
                case 20:
                    key = 28;
                    break;
                case 21:
                    key = 134;
                    break;
                case 22:
                    key = 106;
                    break;
                case 23:
                    key = 117;
                    break;
                case 24:
                    key = 6;
                    break;
                case 25:
                    key = 253;
                    break;
                case 26:
                    key = 214;
                    break;
                case 27:
                    key = 202;
                    break;
                case 28:
                    key = 126;
                    break;
                case 29:
                    key = 223;
                    break;
                case 30:
                    key = 41;
                    break;
                case 31:
                    key = 111;
                    break;
                case 32:
                    key = 178;
                    break;
                case 33:
                    key = 239;
                    break;
                case 34:
                    key = 1;
                    break;
                case 35:
                    key = 169;
                    break;
                case 36:
                    key = 150;
                    break;
                case 37:
                    key = 251;
                    break;
                case 38:
                    key = 189;
                    break;
                case 39:
                    key = 114;
                    break;
                case 40:
                    key = 249;
                    break;
                case 41:
                    key = 54;
                    break;
                case 42:
                    key = 196;
                    break;
                case 43:
                    key = 218;
                    break;
                case 44:
                    key = 109;
                    break;
                case 45:
                    key = 171;
                    break;
                case 46:
                    key = 241;
                    break;
                case 47:
                    key = 140;
                    break;
                case 48:
                    key = 172;
                    break;
                case 49:
                    key = 194;
                    break;
                case 50:
                    key = 60;
                    break;
                case 51:
                    key = 3;
                    break;
                case 52:
                    key = 244;
                    break;
                case 53:
                    key = 51;
                    break;
                case 54:
                    key = 22;
                    break;
                case 55:
                    key = 5;
                    break;
                case 56:
                    key = 210;
                    break;
                case 57:
                    key = 56;
                    break;
                case 58:
                    key = 8;
                    break;
                case 59:
                    key = 67;
                    break;
                case 60:
                    key = 238;
                    break;
                case 61:
                    key = 242;
                    break;
                case 62:
                    key = 222;
                    break;
                case 63:
                    key = 226;
                    break;
                case 64:
                    key = 17;
                    break;
                case 65:
                    key = 221;
                    break;
                case 66:
                    key = 233;
                    break;
                case 67:
                    key = 206;
                    break;
                case 68:
                    key = 243;
                    break;
                case 69:
                    key = 14;
                    break;
                case 70:
                    key = 13;
                    break;
                case 71:
                    key = 103;
                    break;
                case 72:
                    key = 92;
                    break;
                case 73:
                    key = 179;
                    break;
                case 74:
                    key = 30;
                    break;
                case 75:
                    key = 216;
                    break;
                case 76:
                    key = 70;
                    break;
                case 77:
                    key = 190;
                    break;
                case 78:
                    key = 19;
                    break;
                case 79:
                    key = 12;
                    break;
                case 80:
                    key = 142;
                    break;
                case 81:
                    key = 101;
                    break;
                case 82:
                    key = 58;
                    break;
                case 83:
                    key = 43;
                    break;
                case 84:
                    key = 40;
                    break;
                case 85:
                    key = 123;
                    break;
                case 86:
                    key = 207;
                    break;
                case 87:
                    key = 164;
                    break;
                case 88:
                    key = 229;
                    break;
                case 89:
                    key = 145;
                    break;
                case 90:
                    key = 73;
                    break;
                case 91:
                    key = 35;
                    break;
                case 92:
                    key = 121;
                    break;
                case 93:
                    key = 205;
                    break;
                case 94:
                    key = 157;
                    break;
                case 95:
                    key = 85;
                    break;
                case 96:
                    key = 141;
                    break;
                case 97:
                    key = 89;
                    break;
                case 98:
                    key = 99;
                    break;
                case 99:
                    key = 57;
                    break;
                case 100:
                    key = 76;
                    break;
                case 101:
                    key = 102;
                    break;
                case 102:
                    key = 64;
                    break;
                case 103:
                    key = 38;
                    break;
                case 104:
                    key = 151;
                    break;
                case 105:
                    key = 45;
                    break;
                case 106:
                    key = 175;
                    break;
                case 107:
                    key = 100;
                    break;
                case 108:
                    key = 136;
                    break;
                case 109:
                    key = 152;
                    break;
                case 110:
                    key = 176;
                    break;
                case 111:
                    key = 61;
                    break;
                case 112:
                    key = 250;
                    break;
                case 113:
                    key = 132;
                    break;
                case 114:
                    key = 52;
                    break;
                case 115:
                    key = 80;
                    break;
                case 116:
                    key = 42;
                    break;
                case 117:
                    key = 10;
                    break;
                case 118:
                    key = 197;
                    break;
                case 119:
                    key = 4;
                    break;
                case 120:
                    key = 21;
                    break;
                case 121:
                    key = 49;
                    break;
                case 122:
                    key = 128;
                    break;
                case 123:
                    key = 182;
                    break;
                case 124:
                    key = 153;
                    break;
                case 125:
                    key = 195;
                    break;
                case 126:
                    key = 237;
                    break;
                case 127:
                    key = 25;
                    break;
                case 128:
                    key = 245;
                    break;
                case 129:
                    key = 230;
                    break;
                case 130:
                    key = 34;
                    break;
                case 131:
                    key = 79;
                    break;
                case 132:
                    key = 215;
                    break;
                case 133:
                    key = 26;
                    break;
                case 134:
                    key = 213;
                    break;
                case 135:
                    key = 104;
                    break;
                case 136:
                    key = 248;
                    break;
                case 137:
                    key = 187;
                    break;
                case 138:
                    key = 2;
                    break;
                case 139:
                    key = 247;
                    break;
                case 140:
                    key = 7;
                    break;
                case 141:
                    key = 255;
                    break;
                case 142:
                    key = 146;
                    break;
                case 143:
                    key = 200;
                    break;
                case 144:
                    key = 59;
                    break;
                case 145:
                    key = 0;
                    break;
                case 146:
                    key = 163;
                    break;
                case 147:
                    key = 174;
                    break;
                case 148:
                    key = 32;
                    break;
                case 149:
                    key = 225;
                    break;
                case 150:
                    key = 108;
                    break;
                case 151:
                    key = 9;
                    break;
                case 152:
                    key = 198;
                    break;
                case 153:
                    key = 50;
                    break;
                case 154:
                    key = 158;
                    break;
                case 155:
                    key = 227;
                    break;
                case 156:
                    key = 159;
                    break;
                case 157:
                    key = 130;
                    break;
                case 158:
                    key = 31;
                    break;
                case 159:
                    key = 209;
                    break;
                case 160:
                    key = 124;
                    break;
                case 161:
                    key = 144;
                    break;
                case 162:
                    key = 188;
                    break;
                case 163:
                    key = 88;
                    break;
                case 164:
                    key = 154;
                    break;
                case 165:
                    key = 254;
                    break;
                case 166:
                    key = 97;
                    break;
                case 167:
                    key = 143;
                    break;
                case 168:
                    key = 68;
                    break;
                case 169:
                    key = 131;
                    break;
                case 170:
                    key = 135;
                    break;
                case 171:
                    key = 116;
                    break;
                case 172:
                    key = 46;
                    break;
                case 173:
                    key = 53;
                    break;
                case 174:
                    key = 44;
                    break;
                case 175:
                    key = 84;
                    break;
                case 176:
                    key = 137;
                    break;
                case 177:
                    key = 119;
                    break;
                case 178:
                    key = 94;
                    break;
                case 179:
                    key = 160;
                    break;
                case 180:
                    key = 127;
                    break;
                case 181:
                    key = 161;
                    break;
                case 182:
                    key = 29;
                    break;
                case 183:
                    key = 113;
                    break;
                case 184:
                    key = 91;
                    break;
                case 185:
                    key = 122;
                    break;
                case 186:
                    key = 96;
                    break;
                case 187:
                    key = 231;
                    break;
                case 188:
                    key = 166;
                    break;
                case 189:
                    key = 75;
                    break;
                case 190:
                    key = 120;
                    break;
                case 191:
                    key = 165;
                    break;
                case 192:
                    key = 228;
                    break;
                case 193:
                    key = 37;
                    break;
                case 194:
                    key = 24;
                    break;
                case 195:
                    key = 110;
                    break;
                case 196:
                    key = 236;
                    break;
                case 197:
                    key = 139;
                    break;
                case 198:
                    key = 147;
                    break;
                case 199:
                    key = 95;
                    break;
                case 200:
                    key = 86;
                    break;
                case 201:
                    key = 235;
                    break;
                case 202:
                    key = 167;
                    break;
                case 203:
                    key = 201;
                    break;
                case 204:
                    key = 204;
                    break;
                case 205:
                    key = 62;
                    break;
                case 206:
                    key = 212;
                    break;
                case 207:
                    key = 82;
                    break;
                case 208:
                    key = 98;
                    break;
                case 209:
                    key = 55;
                    break;
                case 210:
                    key = 173;
                    break;
                case 211:
                    key = 252;
                    break;
                case 212:
                    key = 185;
                    break;
                case 213:
                    key = 246;
                    break;
                case 214:
                    key = 23;
                    break;
                case 215:
                    key = 129;
                    break;
                case 216:
                    key = 90;
                    break;
                case 217:
                    key = 211;
                    break;
                case 218:
                    key = 149;
                    break;
                case 219:
                    key = 15;
                    break;
                case 220:
                    key = 27;
                    break;
                case 221:
                    key = 180;
                    break;
                case 222:
                    key = 66;
                    break;
                case 223:
                    key = 162;
                    break;
                case 224:
                    key = 65;
                    break;
                case 225:
                    key = 220;
                    break;
                case 226:
                    key = 71;
                    break;
                case 227:
                    key = 78;
                    break;
                case 228:
                    key = 219;
                    break;
                case 229:
                    key = 107;
                    break;
                case 230:
                    key = 193;
                    break;
                case 231:
                    key = 181;
                    break;
                case 232:
                    key = 170;
                    break;
                case 233:
                    key = 234;
                    break;
                case 234:
                    key = 63;
                    break;
                case 235:
                    key = 203;
                    break;
                case 236:
                    key = 69;
                    break;
                case 237:
                    key = 125;
                    break;
                case 238:
                    key = 148;
                    break;
                case 239:
                    key = 156;
                    break;
                case 240:
                    key = 33;
                    break;
                case 241:
                    key = 36;
                    break;
                case 242:
                    key = 232;
                    break;
                case 243:
                    key = 39;
                    break;
                case 244:
                    key = 11;
                    break;
                case 245:
                    key = 81;
                    break;
                case 246:
                    key = 77;
                    break;
                case 247:
                    key = 83;
                    break;
                case 248:
                    key = 217;
                    break;
                case 249:
                    key = 168;
                    break;
                case 250:
                    key = 48;
                    break;
                case 251:
                    key = 16;
                    break;
                case 252:
                    key = 191;
                    break;
                case 253:
                    key = 192;
                    break;
                case 254:
                    key = 105;
                    break;
                default:
                    key = 133;
                    break;
            }
            int seed = pos ^ context;
            int half1 = (seed & 0xff) - key;
            if (half1 < 0) {
                half1 += 256;
            }
            int half2 = ((seed & 0xffff) >>> 8) - key;
            if (half2 < 0) {
                half2 += 256;
            }
            for (int i = 0; i < data.length; i++) {
                if (i % 2 == 0) {
                    data[i] = (char) (data[i] ^ half1);
                    half1 = ((half1 >>> 3 | half1 << 5) ^ data[i]) & 0xff;
                } else {
                    data[i] = (char) (data[i] ^ half2);
                    half2 = ((half2 >>> 3 | half2 << 5) ^ data[i]) & 0xff;
                }
            }
            stringCache[len_] = new String(data).intern();
        }
        return stringCache[len_];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
