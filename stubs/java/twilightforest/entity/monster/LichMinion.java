// Stand-in for Twilight Forest's LichMinion: a plain mob with the Lich that summoned it, null when summoned by command; not the real class.
package twilightforest.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import twilightforest.entity.boss.Lich;

public class LichMinion extends Mob {
    public Lich master;

    public LichMinion(EntityType<?> type, Level level) {
        super(type, level);
    }
}
