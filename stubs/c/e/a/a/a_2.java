// Stand-in for the Kuaishou attribution SDK (obfuscated package c.e.a.a): its OAID callback; not the real SDK.
package c.e.a.a;

public interface a_2 {
    void OnOAIDValid(String oaid);
}
